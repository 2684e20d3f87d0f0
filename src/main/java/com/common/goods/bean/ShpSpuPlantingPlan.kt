package com.common.goods.bean

//商品种植方案：一个生育期的作业、防治标靶、推荐药品与作业目标
data class ShpSpuPlantingPlan(
    val growthCycle: String?,
    val growthDate: String?,
    val shpSpuProductionOperationList: List<ShpSpuProductionOperation>?,
    val shpSpuPreventingTargetsList: List<ShpSpuPreventingTargets>?,
    val shpSpuRecommendedProductsList: List<ShpSpuRecommendedProducts>?,
    val shpSpuOperativeGoalsList: List<ShpSpuOperativeGoals>?
)
