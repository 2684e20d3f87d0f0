/*
 * Loads the user's balance details and submits a withdrawal. Both use the token stored in
 * preferences under "token" unless one is passed. A balance response whose code is not "200" is
 * turned into a stream error, so the view gets either the bean or an error message. Withdrawal
 * progress reaches the view through start, finish and error callbacks.
 */
package e.module.user.presenter

import com.frame.config.bean.BaseBean
import com.frame.config.extension.bindView
import com.frame.config.extension.errorMessage
import com.frame.core.code.freme.BasePresenter
import com.frame.core.code.storage.PreferenceUtils
import e.module.user.bean.UserBalanceAPIBean
import e.module.user.contract.UserBalanceContract
import e.module.user.model.UserBalanceModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class UserBalancePresenter:BasePresenter<UserBalanceModel,UserBalanceContract.View>() {
    /**
     * 获取用户账户余额详情
     * @param token
     */
    fun requestUserBalance(token: String =PreferenceUtils.getInstance().getStringParam("token")){
        val observable: Observable<UserBalanceAPIBean> =
             mModel
                .requestUserBalanceDetail(token)
                .doOnNext{
                    // Throwing here ends the stream in the error handler below. For example, code
                    // "500" with message "x" reaches onRequestUserBalanceError as errorMessage of
                    // an Exception whose message is "x".
                    if (it.code != "200") throw Exception(it.message)
                }

        bindView(observable,mView).subscribe({mView.onRequestUserBalanceFinish(it)},{
            mView.onRequestUserBalanceError(errorMessage(it))
        })
    }

    /**
     * 提现
     */
    fun requestWithdraw(token:String =PreferenceUtils.getInstance().getStringParam("token")){
        val observable: Observable<BaseBean> = mModel.requestWithdraw(token)
        bindView(observable,mView).subscribe(object :Observer<BaseBean>{
            override fun onSubscribe(d: Disposable) {
                // Called when the subscription starts, before any response arrives.
                mView.onRequestWithdrawStart()
            }

            override fun onNext(bean: BaseBean) {
                // Any code other than "200" reports bean.message, or the fixed fallback text when
                // that message is null.
                when (bean.code) {
                    "200" -> mView.onRequestWithdrawFinish()
                    else -> mView.onRequestWithdrawError(bean.message?:"提现失败，稍后重试")
                }
            }

            override fun onError(e: Throwable) {
                mView.onRequestWithdrawError(errorMessage(e))
            }

            override fun onComplete() {

            }
        })
    }
}
