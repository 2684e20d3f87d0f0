/*
 * Holds one goals entry whose fields are all nullable, so missing values stay null.
 */
package com.common.goods.bean

data class ShpSpuOperativeGoals(
    val createTime: String?,
    val id: String?,
    val isDel: String?,
    val operativeGoals: String?,
    val sort: Int?,
    val spuPlantingPlanId: String?
)
