/*
 * Holds one specification parameter record with its category, spu and sku ids and names.
 */
package com.common.goods.bean

/**
 * Flags isRequired and isDel are kept as Strings, not Booleans.
 */
data class SpecParam(
        val categoryId: String,
        val categorySpecParamId: String,
        val createTime: String,
        val creatorId: Any,
        val id: String,
        val isDel: String,
        val isRequired: String,
        val modifierId: Any,
        val modifyTime: Any,
        val paramName: String,
        val skuId: Any,
        val specName: String,
        val specNum: String,
        val spuId: String
)
