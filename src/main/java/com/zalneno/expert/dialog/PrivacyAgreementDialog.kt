/*
 * Shows a bottom popup for the privacy agreement. Two links open web pages through a shared web
 * route, confirming records authorization and continues, and cancelling quits the app.
 */
package com.zalneno.expert.dialog

import android.content.Context
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.zalneno.expert.R
import com.frame.core.code.compliance.ComplianceHelper
import lib.common.dialog.core.BottomPopupView

class PrivacyAgreementDialog(context: Context, var invoke: () -> Unit) : BottomPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_click_agreement).setOnClickListener {
            ARouter.getInstance().build("/lib_common_web/WebActivity")
                .withString("url", "http://www.farmportal.example/end-agreement")
                .withString("title", "用户协议")
                .navigation()
        }
        findViewById<TextView>(R.id.tv_click_policy).setOnClickListener {
            ARouter.getInstance().build("/lib_common_web/WebActivity")
                .withString("url", "http://www.farmportal.example/E-end-privacy")
                .withString("title", "隐私政策")
                .navigation()
        }

        findViewById<TextView>(R.id.tv_click_confirm).setOnClickListener {
            // The authorized flag is stored before the popup closes and invoke runs, so the
            // continuation already sees consent recorded.
            ComplianceHelper.setAuthorized(true)
            dismiss()
            invoke.invoke()
        }
        findViewById<TextView>(R.id.tv_click_cancel).setOnClickListener {
            // Declining never calls invoke and ends the whole app rather than just closing the
            // popup.
            AppUtils.exitApp()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_privacy_agreement
    }

}
