/*
 * Holds an order detail result: code, message, commodity list, order id and OrderInfo.
 */
package e.module.user.bean

data class OrderDetailAPIBean(
    val code: String,
    val message: String,
    val ocOrderCommodity: MutableList<OcOrderCommodity>,
    val orderId: String,
    val orderInfo: OrderInfo
)
