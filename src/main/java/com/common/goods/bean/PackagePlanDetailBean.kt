/*
 * Immutable record pairing a SKU with its binding SKU; every field may be null.
 */
package com.common.goods.bean

data class PackagePlanDetailBean(
    val bindingSkuId: String?,
    val bindingSkuName: String?,
    val categoryId: String?,
    val createTime: Any?,
    val id: String?,
    val isDel: Any?,
    val skuId: String?,
    val skuName: String?,
    val spuId: String?
)
