package e.module.user.bean

/**
 ****************************************************
 * @Description     我的订单
 **
 */



data class OcOrderCommodity(
        val companyId: Any,
        val couponUseRequ: Any,
        val createTime: String,
        val creatorId: String,
        val id: String,
        val isDel: Int,
        val modifierId: Any,
        val modifyTime: Any,
        val orderBuyNumber: Int,
        val orderChildId: Any,
        val orderId: String,
        val platformBuckle: Double,
        val purchasePrice: Any,
        val skuDiscount: Any,
        val skuExpressPrice: Int,
        val skuId: String,
        val skuImg: String,
        val skuIntegral: Any,
        val skuMetering: Any,
        val skuName: String,
        val skuPrice: Int,
        val warehouseId: String
)
