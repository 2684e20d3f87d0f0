/*
 * Immutable record of a member's id, name and address, with two creation-time strings and a
 * creator id.
 */
package e.module.business.bean

data class ExpertPlantProtectionApplyInfo(
    val memberName: String,
    val address: String,
    val createTime: String,
    val creationTime: String,
    val createUserId: String,
    val id: String,
    val memberId: String,
)
