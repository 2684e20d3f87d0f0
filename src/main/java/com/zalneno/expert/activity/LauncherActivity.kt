/*
 * Entry screen that routes to the main page once compliance authorization exists. When it is
 * missing, a privacy-agreement dialog is shown first.
 */
package com.zalneno.expert.activity

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.zalneno.expert.R
import com.zalneno.expert.dialog.PrivacyAgreementDialog
import com.zalneno.expert.update.UpdateService
import com.frame.config.extension.navigationAndFinish
import com.frame.core.code.compliance.ComplianceHelper
import com.frame.core.code.freme.BaseActivity
import lib.common.dialog.XPopup

class LauncherActivity : BaseActivity() {

    override fun createContentView(): Int {
        return R.layout.activity_launcher
    }


    override fun initView(savedInstanceState: Bundle?) {
        if (ComplianceHelper.isAuthorized()) {
            routeMainPage()
        } else {
            // The dialog cannot be dismissed by touching outside it or by pressing back, so
            // routeMainPage runs only from its callback.
            XPopup.Builder(this)
                .enableDrag(false)
                //触摸外部,是否dismiss弹框
                .dismissOnTouchOutside(false)
                //点击返回按钮,是否dismiss弹框
                .dismissOnBackPressed(false)
                //弹框dismiss时,是否将弹框销毁
                .isDestroyOnDismiss(true)
                .asCustom(PrivacyAgreementDialog(this) {
                    routeMainPage()
                }).show()
        }
    }

    fun routeMainPage() {
        // Navigation waits for UpdateService's callback. The path must match MainActivity's
        // @Route, and the launcher finishes so that back does not return to it.
        UpdateService.start(this) {
            ARouter.getInstance()
                .build("/e_module_app/MainActivity")
                .navigationAndFinish(this@LauncherActivity)

        }
    }
}
