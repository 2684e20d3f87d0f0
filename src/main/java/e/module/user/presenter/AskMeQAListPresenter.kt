/*
 * Fetches one page of questions and answers for a member, filtered by title, and subscribes
 * through bindView with the presenter's view. The view receives either the page's list or an error
 * message.
 */
package e.module.user.presenter

import com.frame.config.extension.bindView
import com.frame.config.extension.errorMessage
import com.frame.core.code.freme.BasePresenter
import e.module.user.bean.UserQAListBean
import e.module.user.contract.AskMeQAListContract
import e.module.user.model.AskMeQAListModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class AskMeQAListPresenter : BasePresenter<AskMeQAListModel, AskMeQAListContract.View>() {

    fun requestQAList(currentPage:Int,title:String,memberID:String){
        val observable:Observable<UserQAListBean> = mModel.requestQAList(currentPage, title, memberID)
        bindView(observable,mView).subscribe(object :Observer<UserQAListBean>{
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(bean: UserQAListBean) {
                // A list reaches the view only when all three checks pass. For example, code "200"
                // with an empty list goes to onRequestError with bean.message, so an empty page is
                // reported as an error.
                if (bean.code == "200"&&bean.dataSet!=null&&!bean.dataSet.list.isNullOrEmpty()){
                    mView.onRequestQAListFinish(bean.dataSet.list)
                }else{
                    mView.onRequestError(bean.message)
                }
            }

            override fun onError(e: Throwable) {
                mView.onRequestError(errorMessage(e))
            }

            override fun onComplete() {

            }
        })
    }
}
