/*
 * Builds the goods-detail request as a GET to the given domain's getSkuInfo endpoint, with the
 * reply parsed into GoodsDetailAPIBean and returned as an Observable for the presenter to
 * subscribe to.
 */
package com.common.goods.model

import com.common.goods.RxHttp
import com.common.goods.bean.GoodsDetailAPIBean
import com.common.goods.contract.GoodsDetailContract
import com.frame.core.code.freme.BaseModel
import io.reactivex.rxjava3.core.Observable

class GoodsDetailModel : BaseModel(), GoodsDetailContract.Model {
    /**
     * A null optional argument is sent as an empty string, so all five query parameters are always
     * present.
     */
    override fun requestGoodsDetail(domain: String, id: String, token: String?,skuPreSaleId: String?,
                                    nowPosition: String?,isTowns: String?): Observable<GoodsDetailAPIBean> =
        RxHttp.get("$domain/api/getSkuInfo")
            .add("id", id)
            .add("token",token?:"")
            .add("skuPreSaleId", skuPreSaleId?:"")
            .add("nowPosition", nowPosition?:"")
            .add("isTowns", isTowns?:"")
            .asClass(GoodsDetailAPIBean::class.java)
}
