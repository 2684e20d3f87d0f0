/*
 * Submits a new question, with its title, content and the member token, through the model. The
 * stream passes through bindView(mView), and the view hears of the start, of success on code
 * "200", and of failure. The failure text comes from the server message, a fixed fallback text or
 * the thrown error.
 */
package e.module.business.presenter

import com.frame.config.bean.BaseBean
import com.frame.config.extension.bindView
import com.frame.config.extension.errorMessage
import com.frame.core.code.freme.BasePresenter
import com.frame.core.code.storage.PreferenceUtils
import e.module.business.contract.UserQAPublishContract
import e.module.business.model.UserQAPublishModel
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class UserQAPublishPresenter : BasePresenter<UserQAPublishModel, UserQAPublishContract.View>() {
    /**
     * token defaults to the stored "token" preference, read on each call that omits it.
     */
    fun requestQAPublish(token: String=PreferenceUtils.getInstance().getStringParam("token"), problemContent: String, problemTitle: String) {
        mModel.requestQAPublish(token, problemContent, problemTitle)
            .bindView(mView)
            .subscribe(object : Observer<BaseBean> {
                override fun onSubscribe(d: Disposable) {
                    // Runs at subscription, before the request completes, so the view can show
                    // progress.
                    mView.onRequestStart()
                }

                override fun onNext(bean: BaseBean) {
                    if (bean.code == "200") {
                        mView.onRequestPublishFinish()
                    } else {
                        // A null server message is replaced by a fixed fallback text, so the view
                        // always gets some message.
                        mView.onRequestError(bean.message?:"发布失败")
                    }
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    mView.onRequestError(e.errorMessage())
                }
            })
    }
}
