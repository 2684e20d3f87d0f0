/*
 * Drives two registration steps: sending a verification code to a mobile number, then registering
 * with mobile, password and that code. Each request comes from the model, passes through
 * RxLife.to(mView) and is observed once. A "200" code calls the view's finish callback, and other
 * codes or stream errors call its error callback.
 */
package e.module.login.presenter

import com.frame.config.bean.BaseBean
import com.frame.core.code.freme.BasePresenter
import com.frame.core.code.storage.PreferenceUtils
import com.rxjava.rxlife.RxLife

import e.module.login.bean.RegisterBean
import e.module.login.contract.RegisterContract
import e.module.login.model.RegisterModel

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class RegisterPresenter : BasePresenter<RegisterModel, RegisterContract.View>() {

    //请求验证码
    fun requestSendCode(
        mobile: String
    ) {
        val observable = mModel.requestSendCode(mobile).to(RxLife.to(mView))
        observable.subscribe(object : Observer<BaseBean> {
            override fun onNext(bean: BaseBean) {
                if (bean.code == "200") {
                    mView.onRequestSendCodeFinish()
                } else {
                    // A null message falls back to the fixed failure text, so the view never
                    // receives null here.
                    mView.onRequestSendCodeError(bean.message ?: "请求失败")
                }
            }

            override fun onError(e: Throwable) {
                // Every stream error shows the same fixed text, and the Throwable's details are
                // not passed on.
                mView.onRequestSendCodeError("请求失败")
            }

            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) {}
        })
    }

    fun requestRegister(
        mobile: String, password: String, mobileCode: String
    ) {
        // The !! throws if the model returns null, before any subscription happens.
        val observable = mModel.requestRegister(mobile, password, mobileCode)!!.to(RxLife.to(mView))
        observable.subscribe(object : Observer<RegisterBean> {
            override fun onNext(bean: RegisterBean) {
                if (bean.code == "200") {
                    // Unlike login, no member_id is saved. The token, login flag and audit status
                    // are written before onRequestRegisterFinish, so the view finds a logged-in
                    // state.
                    PreferenceUtils.getInstance().saveParam("token", bean.token)
                    PreferenceUtils.getInstance().saveParam("login_status", true)
                    PreferenceUtils.getInstance().saveParam("audit_status", bean.status.toInt())
                    mView.onRequestRegisterFinish()
                } else {
                    mView.onRequestRegisterError(bean.message)
                }
            }

            override fun onError(e: Throwable) {
                // Any stream error yields the fixed registration-failure text rather than a
                // message derived from e.
                mView.onRequestRegisterError("注册失败")
            }

            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) {}
        })
    }
}
