/*
 * Loads the agency goods list from the model and subscribes to it through bindView with the
 * presenter's view. Each emitted bean hands the view its expertSku list through
 * onRequestListFinish. A failed stream instead gives the view a message built by errorMessage,
 * through onRequestListError.
 */
package e.module.user.presenter

import com.frame.config.extension.bindView
import com.frame.config.extension.errorMessage
import com.frame.core.code.freme.BasePresenter
import com.frame.core.code.storage.PreferenceUtils
import e.module.user.bean.AgencyGoodsBean
import e.module.user.contract.AgencyGoodsContract
import e.module.user.model.AgencyGoodsModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class AgencyGoodsPresenter : BasePresenter<AgencyGoodsModel, AgencyGoodsContract.View>() {

    /**
     * When no token is passed, the default is read from preferences under "token" on each call.
     */
    fun requestAgencyGoodsList(token: String = PreferenceUtils.getInstance().getStringParam("token")){
        val observable: Observable<AgencyGoodsBean> = mModel.requestAgencyGoodsList(token)
        bindView(observable,mView).subscribe(object :Observer<AgencyGoodsBean>{
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(bean: AgencyGoodsBean) {
                // A null or empty list reaches the view as an empty list.
                if (!bean.expertSku.isNullOrEmpty()){
                    mView.onRequestListFinish(bean.expertSku)
                } else {
                    mView.onRequestListFinish(arrayListOf())
                }
            }

            // Network or stream failures land here instead of onNext, so the view gets no list for
            // them.
            override fun onError(e: Throwable) {
                mView.onRequestListError(errorMessage(e))
            }

            override fun onComplete() {}
        })
    }
}
