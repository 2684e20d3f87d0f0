package e.module.order.bean

/** One goods line of an order. */
data class OrderCommodity(
    val skuId: String?,
    val skuName: String?,
    val skuImg: String?,
    val skuPrice: String?,
    val orderBuyNumber: String?
)
