package com.common.goods.contract

import com.common.goods.bean.GoodsDetailAPIBean
import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView
import io.reactivex.rxjava3.core.Observable

/**
 * Groups the View callbacks and the Model request for the goods detail screen; the presenter links
 * the two.
 */
class GoodsDetailContract {

    //定义IView 接口 来承接请求成功和失败回调
    interface View : IView {
        // 成功后的回调
        fun requestGoodsDetailFinish(detailBean:GoodsDetailAPIBean)
        // 失败后的回调
        fun requestGoodsDetailError(error:String)
    }

    //定义IModel 接口 来完成Http请求
    interface Model : IModel {

        //将 需要请求的接口 用rxjava 和 RxHttp 形式 包裹后传出去 待 presenter 层触发 接口请求 并监听回调
        fun requestGoodsDetail(domain: String, id: String, token: String?, skuPreSaleId: String?, nowPosition: String?,
                         isTowns: String?): Observable<GoodsDetailAPIBean>
    }
}
