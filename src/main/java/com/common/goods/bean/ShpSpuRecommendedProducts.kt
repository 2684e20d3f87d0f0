package com.common.goods.bean

//商品匹配推荐表
data class ShpSpuRecommendedProducts(

    val createTime: String?,
    val id: String?,
    val isDel: String?,
    val recommendedProducts: String?,
    val sort: Int?,
    val spuPlantingPlanId: String?
)
