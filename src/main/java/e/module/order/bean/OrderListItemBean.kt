package e.module.order.bean

/** One row of /api/getMyOrderList. Note the goods list key differs from the detail's ocOrderCommodity. */
data class OrderListItemBean(
    val id: String?,
    val orderNo: String?,
    val orderActualAmount: String?,
    val orderState: String?,
    val orderPayType: String?,
    val orderType: String?,
    val childState: String?,
    val payImg: String?,
    val refundStatus: String?,
    val assembleStatus: String?,
    val payState: String?,
    val orderCommodity: List<OrderCommodity>?
)
