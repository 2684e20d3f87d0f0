/*
 * Requests the detail for one agency goods id from the model, logs each emitted string, and
 * subscribes to the stream through bindView with the presenter's view.
 */
package e.module.user.presenter

import com.blankj.utilcode.util.LogUtils
import com.frame.config.extension.bindView
import com.frame.core.code.freme.BasePresenter
import e.module.user.contract.AgencyGoodsDetailContract
import e.module.user.model.AgencyGoodsDetailModel
import io.reactivex.rxjava3.core.Observable

class AgencyGoodsDetailPresenter : BasePresenter<AgencyGoodsDetailModel, AgencyGoodsDetailContract.View>() {

    fun requestAgencyGoodsDetail(id:String){
        // doOnNext only logs, and each emitted value passes on unchanged.
        val observable:Observable<String> = mModel.requestAgencyGoodsDetail(id).doOnNext { LogUtils.d(it) }
        bindView(observable,mView).subscribe({
        },{
        })
    }
}
