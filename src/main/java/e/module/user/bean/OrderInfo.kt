/*
 * Holds one order's fields, nested in OrderDetailAPIBean. Amounts and assembleStatus are Int,
 * while ids, times, and the order and pay states stay as plain strings.
 */
package e.module.user.bean

/**
 * Equality, hashCode and copy come from all nineteen properties, and shpSkuList elements are
 * untyped Any.
 */
data class OrderInfo(
    val addressId: String,
    val assembleStatus: Int,
    val companyId: String,
    val createTime: String,
    val creatorId: String,
    val discountAmount: Int,
    val failureTime: String,
    val id: String,
    val isDel: String,
    val memberId: String,
    val orderActualAmount: Int,
    val orderCome: String,
    val orderNo: String,
    val orderPayType: String,
    val orderState: String,
    val orderTotal: Int,
    val orderType: String,
    val payState: String,
    val shpSkuList: List<Any>
)
