/*
 * An ARouter interceptor of priority 1 guards the main activity route. When no token is stored, it
 * stops that route and opens the login route instead. Every other path continues unchanged.
 */
package e.module.login.intercept

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.launcher.ARouter
import com.frame.core.code.storage.PreferenceUtils

@Interceptor(priority = 1, name = "登录拦截器")
class LoginIntercept : IInterceptor {

    override fun init(context: Context?) {

    }

    override fun process(
        postcard: Postcard?,
        callback: InterceptorCallback?
    ) {
        // A null postcard has a null path, so it falls to the else branch and continues.
        when (postcard?.path) {
            "/e_module_app/MainActivity" -> {
                val token = PreferenceUtils.getInstance().getStringParam("token", "")
                if (token.isNullOrEmpty()) {
                    // The interrupt stops this navigation first, and the login route is then
                    // started as a separate navigation.
                    callback?.onInterrupt(null)
                    ARouter.getInstance().build("/e_module_login/LoginActivity").navigation()
                } else {
                    callback?.onContinue(postcard)
                }
            }

            else -> {
                callback?.onContinue(postcard)
            }
        }
    }

}
