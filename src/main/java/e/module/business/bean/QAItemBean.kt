/*
 * One expert application entry with its fertilizer and plant-protection application ids, member
 * name and status.
 */
package e.module.business.bean

data class QAItemBean(
    val creationTime: String,
    val creatorId: Any,
    val expertId: String,
    val fertilizerApplyId: String,
    val plantProtectionApplyId: String,
    val id: String,
    val isDel: String,
    val memberName: String,
    val status: String
)
