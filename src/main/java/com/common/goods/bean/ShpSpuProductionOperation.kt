package com.common.goods.bean

//生产作业
data class ShpSpuProductionOperation(
    val productionOperation: String?
)
