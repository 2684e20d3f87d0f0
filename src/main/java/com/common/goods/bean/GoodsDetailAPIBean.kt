/*
 * Holds a goods detail response for Gson. The keys "Sku" and "SkuResources" map to sku and
 * skuResources, and every other field maps by its own name. The planting plan and package lists
 * may be null.
 */
package com.common.goods.bean

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * planDetail sits in the class body, so equals, hashCode, toString and copy ignore it.
 */
data class GoodsDetailAPIBean(
    @SerializedName("Sku") val sku: Sku,
    @SerializedName("SkuResources") val skuResources: List<SkuResource>,
    val code: String,
    val isCollection: Boolean,
    val isDeliveryRegion: Boolean,
    val message: String,
    val paramentersList: List<Paramenters>,
    val shpAssembles: ShpAssembles,
    val shpCoupon: ShpCoupon,
    val shpSecondsKillSku: Any,
    val shpSkuBuyGifts: Any,
    /**
     * 规格参数
     */
    val specParamList: List<SpecParam>,

    /**
     * 种植方案列表
     */
    val shpSpuPlantingPlan: ArrayList<ShpSpuPlantingPlan>?,

    /**
     * 套餐列表
     */
    val shpSkuPackage: ArrayList<PackagePlanDetailBean>?
){
    /**
     * 种植方案详情
     */
    var planDetail: String? = null
}
