/*
 * Immutable record of one assemble entry for a single SKU, with its unit price and purchase
 * limits.
 */
package com.common.goods.bean

data class ShpAssembles(
    val assembleNo: String,
    val closingDate: Any,
    val clusterNumber: Int,
    val companyId: String,
    val createTime: String,
    val creatorId: Any,
    val cycle: String,
    val id: String,
    val isInvalid: Int,
    val isOnline: Int,
    val modifierId: Any,
    val modifyTime: Any,
    val purchaseLimit: Int,
    val skuId: String,
    val totalPurchaseLimit: Int,
    val unitPrice: Double
)
