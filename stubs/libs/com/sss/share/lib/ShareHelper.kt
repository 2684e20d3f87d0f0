// Stand-in for the WeChat share library's com.sss.share.lib.ShareHelper. WeChat is an outside app
// and its SDK is not here: a share starts, then reports to the listener's onError why it cannot go
// through (WeChat not installed, or no SDK to hand the card to).
package com.sss.share.lib

import android.app.Activity
import android.content.pm.PackageManager
import com.sss.share.lib.bean.ShareContentMiniProgram
import com.sss.share.lib.listener.OnShareHelperListener

class ShareHelper private constructor() {

    fun shareByMiniProgram(activity: Activity, content: ShareContentMiniProgram, scene: Int, listener: OnShareHelperListener) {
        listener.onStart()
        val installed = try {
            activity.packageManager.getPackageInfo(WECHAT_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        if (installed) listener.onError(ERROR_UNSUPPORTED, "微信分享暂不可用")
        else listener.onError(ERROR_NOT_INSTALLED, "您还未安装微信客户端")
    }

    companion object {
        const val ERROR_NOT_INSTALLED = -1
        const val ERROR_UNSUPPORTED = -2
        private const val WECHAT_PACKAGE = "com.tencent.mm"
        private val helper = ShareHelper()

        @JvmStatic
        fun getInstance() = helper
    }
}
