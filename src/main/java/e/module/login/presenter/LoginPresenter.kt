/*
 * Sends a mobile and password login through the model and turns the response into view callbacks.
 * A "200" code stores session fields in PreferenceUtils and then reports success. Any other code,
 * or a stream error, goes to the view's error callback with a message.
 */
package e.module.login.presenter

import com.blankj.utilcode.util.LogUtils
import com.frame.config.extension.bindView
import com.frame.config.extension.errorMessage
import com.frame.core.code.freme.BasePresenter
import com.frame.core.code.storage.PreferenceUtils

import e.module.login.bean.LoginBean
import e.module.login.contract.LoginContract
import e.module.login.model.LoginModel

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class LoginPresenter : BasePresenter<LoginModel, LoginContract.View>() {

    fun requestLogin(
        mobile: String, password: String
    ) {
        // The !! throws at once if the model returns null, before anything subscribes.
        val observable = mModel.requestLogin(mobile, password)!!
            .bindView(mView)
        observable.subscribe(object : Observer<LoginBean> {
            override fun onNext(bean: LoginBean) {
                if (bean.code == "200") {
                    // All four preferences are written before onRequestLoginFinish, so the token,
                    // member id, login flag and audit status are already saved when the view
                    // reacts.
                    PreferenceUtils.getInstance().saveParam("token", bean.token)
                    PreferenceUtils.getInstance().saveParam("member_id", bean.expert.id)
                    PreferenceUtils.getInstance().saveParam("login_status", true)
                    PreferenceUtils.getInstance().saveParam("audit_status", bean.expert.auditStatus.toInt())
                    mView.onRequestLoginFinish()
                } else {
                    // The server's message is both logged and passed to the view unchanged.
                    LogUtils.e("出错了--------------------   ${bean.message}")
                    mView.onRequestLoginError(bean.message)
                }
            }

            // Stream failures land here, and errorMessage(e) builds the text instead of a response
            // message.
            override fun onError(e: Throwable) {
                mView.onRequestLoginError(errorMessage(e))
            }

            // Completion and subscription need no handling, and the Disposable is not kept.
            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) {}
        })
    }
}
