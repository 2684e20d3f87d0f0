/*
 * Decides whether navigation to the main screen may proceed, based on an audit status stored in
 * preferences. Any other route passes straight through. A main-screen request continues only when
 * the status is 2; otherwise it is cancelled and redirected to a user screen chosen by the status.
 */
package e.module.user.intercept

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.launcher.ARouter
import com.frame.core.code.storage.PreferenceUtils

@Interceptor(priority = 6)
class VerifyIntercept : IInterceptor {

    override fun init(context: Context?) {

    }

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        // A null postcard also takes this branch, because its null path never equals the main
        // route.
        if (postcard?.path != "/e_module_app/MainActivity") {
            callback?.onContinue(postcard)
        } else {
            val auditStatus = PreferenceUtils.getInstance().getIntParam("audit_status")
            when (auditStatus) {
                0 -> {
                    // Interrupting first ends the original request before the replacement
                    // navigation starts. Statuses 0 and 4 both go to the info entry screen; any
                    // other value except 2 goes to the status screen.
                    callback?.onInterrupt(null)
                    ARouter.getInstance().build("/e_module_user/UserInfoEnterActivity").navigation()
                }
                2 -> callback?.onContinue(postcard)
                4 -> {
                    callback?.onInterrupt(null)
                    ARouter.getInstance().build("/e_module_user/UserInfoEnterActivity").navigation()
                }
                else -> {
                    callback?.onInterrupt(null)
                    ARouter.getInstance().build("/e_module_user/VerifyStatusActivity").navigation()
                }
            }
        }
    }
}
