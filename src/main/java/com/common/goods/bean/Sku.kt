/*
 * Holds one SKU's product, brand, store, price and warehouse data as a plain value with no
 * behavior beyond what a Kotlin data class generates.
 */
package com.common.goods.bean

/**
 * Every property is non-null, so all arguments must be supplied; generated equals, hashCode and
 * copy use every one of them.
 */
data class Sku(
    val auxiliaryDictName: String,
    val brandId: String,
    val brandName: String,
    val categoryId: String,
    val companyId: String,
    val createTime: String,
    val dictName: String,
    val id: String,
    val imgUrl: String,
    val isDel: Int,
    val isShelves: Int,
    val modifierId: String,
    val modifyTime: String,
    val shippingTemplate: String,
    val skuExplain: String,
    val skuMetering: Int,
    val skuName: String,
    val skuNo: String,
    val skuPrice: Double,
    val skuSharerDescribe: String,
    val specification: String,
    val spuId: String,
    val storeId: String,
    val storeName: String,
    val storePrice: Double,
    val storeSort: Int,
    val unit: String,
    val warehouseId: String
)
