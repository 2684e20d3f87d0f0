package com.common.goods.bean

//防治标靶
data class ShpSpuPreventingTargets(
    val preventingTargets: String?
)
