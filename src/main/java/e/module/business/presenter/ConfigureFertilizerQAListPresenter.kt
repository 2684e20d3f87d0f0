/*
 * Requests one page of fertilizer Q&A entries from the model and passes the list to the view, or
 * the stream error's message on failure.
 */
package e.module.business.presenter

import com.frame.config.extension.bindView
import com.frame.config.extension.errorMessage
import com.frame.core.code.freme.BasePresenter
import e.module.business.bean.QAListBean
import e.module.business.contract.ConfigureFertilizerQAListContract
import e.module.business.model.ConfigureFertilizerQAListModel
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class ConfigureFertilizerQAListPresenter : BasePresenter<ConfigureFertilizerQAListModel, ConfigureFertilizerQAListContract.View>() {

    fun requestQAList(token: String, currentPage: Int) {
        mModel.requestQAList(token, currentPage).bindView(mView)
            .subscribe(object : Observer<QAListBean> {
                override fun onSubscribe(d: Disposable) {}

                // The response code is not checked here. A null expertFertilizerApplyList becomes
                // an empty list, so the view always gets a non-null list.
                override fun onNext(bean: QAListBean) {
                    mView.onRequestQAListFinish(bean.expertFertilizerApplyList ?: arrayListOf())
                }

                override fun onError(e: Throwable) {
                    mView.onRequestQAListError(e.errorMessage())
                }

                override fun onComplete() {}
            })
    }
}
