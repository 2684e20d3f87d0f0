/*
 * Response of the order-detail call. The order header, goods lines, crowdfunding records and
 * crowdfunding settings are kept as nested types. Every field is nullable.
 */
package e.module.order.bean

/** Answer of /api/getExpertOrderInfo. The flags are strings compared with literals. */
data class OrderInfoAPIBean(
    val code: String?,
    val message: String?,
    val orderInfo: OrderInfo?,
    val ocOrderCommodity: List<OrderCommodity>?,
    val childState: String?,
    val refundStatus: String?,
    val shpCrowdfundingRecordList: List<CrowdfundingRecord>?,
    val shpCrowdfunding: Crowdfunding?
) {
    /**
     * Order header. State, type and pay fields are strings, and callers compare them with
     * literals.
     */
    data class OrderInfo(
        val orderNo: String?,
        val createTime: String?,
        val orderActualAmount: String?,
        val orderPayType: String?,
        val orderState: String?,
        val orderType: String?,
        val payImg: String?,
        val assembleStatus: String?,
        val payState: String?
    )

    /**
     * One crowdfunding payment record; all amounts are kept as strings.
     */
    data class CrowdfundingRecord(
        val depositAmount: String?,
        val twoAmount: String?,
        val balanceAmount: String?
    )

    /**
     * Crowdfunding terms: service charge, price and latest shipment, all as strings.
     */
    data class Crowdfunding(
        val crowdfundingServiceCharge: String?,
        val crowdfundingPrice: String?,
        val crowdfundingLatestShipment: String?
    )
}
