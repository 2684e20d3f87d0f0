package e.module.user.bean

/**
 ****************************************************
 * @Description     专家商品详情
 **
 */


data class ExpertSku(
        val companyName: String,
        val id: String,
        val imgUrl: String,
        val isShelves: Int,
        val skuExplain: String,
        val skuMetering: Int,
        val skuName: String,
        val skuNo: String,
        val skuPrice: Double,

        val skuSharerDescribe: String,

        val skuUpLow: Int,
        val spuId: String,
        val storePrice: Double,
        val unitPrice: Double,
        val rebate:String
)
