/*
 * Carries one SKU resource record and lets banner code read it through DefaultBannerDataContract.
 */
package com.common.goods.bean

import com.frame.config.adapter.DefaultBannerDataContract

data class SkuResource(
        val companyId: String,
        val createTime: Any,
        val creatorId: Any,
        val id: String,
        val isDel: Any,
        val modifierId: Any,
        val modifyTime: Any,
        val resourcesUrl: String,
        val seqNo: Int,
        val shpSkuId: String,
        val skuId: String
): DefaultBannerDataContract{
    override fun imageUrl(): String {//图片url
        // Returns resourcesUrl as stored, with no empty check.
        return resourcesUrl
    }

}
