/*
 * Loads one page of questions, filtered by title and member id, and hands the list to the view.
 * The model's observable passes through bindView(mView) before subscription. Only a code "200"
 * reply with a non-empty list counts as success; all other outcomes go to onRequestError.
 */
package e.module.business.presenter

import com.frame.config.extension.bindView
import com.frame.config.extension.errorMessage
import com.frame.core.code.freme.BasePresenter
import e.module.business.bean.UserQAListBean
import e.module.business.contract.UserQAListContract
import e.module.business.model.UserQAListModel
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class UserQAListPresenter : BasePresenter<UserQAListModel, UserQAListContract.View>() {
    fun requestQAList(currentPage: Int, title: String, memberID: String) {
        mModel.requestQAList(currentPage, title, memberID)
            .bindView(mView)
            .subscribe(object : Observer<UserQAListBean> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(bean: UserQAListBean) {
                    // A "200" reply whose dataSet is null, or whose list is null or empty, also
                    // goes to onRequestError with bean.message, so a page with zero items reaches
                    // the view as an error.
                    if (bean.code == "200" && bean.dataSet!=null
                        && !bean.dataSet.list.isNullOrEmpty()
                    ) {
                        mView.onRequestQAListFinish(bean.dataSet.list)
                    } else {
                        mView.onRequestError(bean.message)
                    }
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    // Transport or parsing failures are turned into text by errorMessage() before
                    // they reach the view.
                    mView.onRequestError(e.errorMessage())
                }
            })
    }
}
