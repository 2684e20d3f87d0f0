/*
 * Immutable record of one named parameter linked to a category parameter.
 */
package com.common.goods.bean

data class Paramenters(
    val categoryParamId: String,
    val createTime: String,
    val creatorId: Any,
    val id: String,
    val isDel: String,
    val isRequired: String,
    val modifierId: Any,
    val modifyTime: Any,
    val paramName: String,
    val paramNum: String,
    val parametersName: String,
    val skuId: Any,
    val spuId: Any
)
