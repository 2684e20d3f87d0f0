/*
 * Immutable record tying an expertId to a fertilizerApplyId, with member name, status and isDel
 * kept as strings.
 */
package e.module.business.bean

data class ExpertFertilizerApplyInfo(
    val creationTime: String,
    val creatorId: Any,
    val expertId: String,
    val fertilizerApplyId: String,
    val id: String,
    val isDel: String,
    val memberName: String,
    val status: String
)
