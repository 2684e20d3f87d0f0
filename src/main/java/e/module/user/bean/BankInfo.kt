/*
 * One bank entry; Any-typed fields accept any parsed value type, and sort is a non-null Int.
 */
package e.module.user.bean

data class BankInfo(
    val createTime: Any,
    val creatorId: Any,
    val dictTypeId: String,
    val dictValue: String,
    val id: String,
    val isDel: Any,
    val isForbidden: Any,
    val modifierId: Any,
    val modifyTime: Any,
    val name: String,
    val note: String,
    val sort: Int
)
