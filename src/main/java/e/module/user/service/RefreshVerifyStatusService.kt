/*
 * Registers an ARouter provider that asks the server for the expert verification status of the
 * stored token and reports the result through a callback. The request runs on the io scheduler,
 * and results are delivered on the main thread. A received status is cached under audit_status in
 * preferences. Code 920 instead clears preferences and opens the login screen.
 */
package e.module.user.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.frame.config.domain.splicingDomain
import com.frame.config.extension.errorMessage
import com.frame.core.code.storage.PreferenceUtils
import e.common.config.RxHttp
import e.common.config.provider.RefreshVerifyStatusProvider
import e.module.user.bean.VerifyStatusBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

@Route(path = "/e_module_user/RefreshVerifyStatusService")
class RefreshVerifyStatusService : RefreshVerifyStatusProvider {
    override fun init(context: Context?) {
        LogUtils.e("RefreshVerifyStatusService init")
    }

    /**
     * The callback receives the status and message on a normal response, or null and the error
     * text on failure. It is not called at all for code 920.
     */
    override fun onRefresh(invoke: (status: Int?, message: String?) -> Unit) {

        RxHttp.postForm("/api/getExpertStatus".splicingDomain())
            .add("token", PreferenceUtils.getInstance().getStringParam("token"))
            .asClass(VerifyStatusBean::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<VerifyStatusBean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(bean: VerifyStatusBean) {
                    if (bean.code == "920") {
                        //登录过期，需要重新登录
                        ToastUtils.showLong("登录过期，请重新登录")
                        //清空缓存数据
                        PreferenceUtils.getInstance().clear()
                        ARouter.getInstance().build("/e_module_login/LoginActivity").navigation()
                    } else {
                        // A null status is not written, so any previously cached audit_status
                        // stays in place, but the null is still passed to the callback.
                        bean.status?.let {
                            PreferenceUtils.getInstance()
                                .saveParam("audit_status", it)

                        }

                        invoke(bean.status, bean.message)
                    }
                }

                override fun onError(e: Throwable) {
                    // Network and parsing failures report a null status together with the error's
                    // message.
                    invoke(null, e.errorMessage())
                }

                override fun onComplete() {
                }
            })
    }
}
