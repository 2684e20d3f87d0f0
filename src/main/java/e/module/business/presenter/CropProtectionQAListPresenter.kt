/*
 * Fetches one page of crop protection Q&A entries and hands it to the view. It uses the same
 * QAListBean type as the fertilizer list but reads its plant-protection list field.
 */
package e.module.business.presenter

import com.frame.config.extension.bindView
import com.frame.config.extension.errorMessage
import com.frame.core.code.freme.BasePresenter
import e.module.business.bean.QAListBean
import e.module.business.contract.CropProtectionQAListContract
import e.module.business.model.CropProtectionQAListModel
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class CropProtectionQAListPresenter : BasePresenter<CropProtectionQAListModel, CropProtectionQAListContract.View>() {

    fun requestQAList(token: String, currentPage: Int) {
        mModel.requestQAList(token, currentPage).bindView(mView)
            .subscribe(object : Observer<QAListBean> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(bean: QAListBean) {
                    // The response code is not inspected, and a null list becomes an empty one, so
                    // the view never receives null.
                    mView.onRequestQAListFinish(bean.expertPlantProtectionApplyList ?: arrayListOf())
                }

                // Stream failures are turned into text by errorMessage() and go to the view's list
                // error callback.
                override fun onError(e: Throwable) {
                    mView.onRequestQAListError(e.errorMessage())
                }

                override fun onComplete() {}
            })
    }
}
