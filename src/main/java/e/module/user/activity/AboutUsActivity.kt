/*
 * Shows an about screen with a fixed version label. ButterKnife binds two click handlers, and each
 * one opens the shared web route with its own url and title: one for the privacy policy and one
 * for the user agreement.
 */
package e.module.user.activity

import android.os.Bundle
import android.widget.TextView

import butterknife.OnClick

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.frame.core.code.freme.BaseActivity

import e.module.user.R
import e.module.user.R2

@Route(path = "/e_module_user/AboutAsActivity")
class AboutUsActivity : BaseActivity() {

    override fun createContentView(): Int {
        return R.layout.activity_about_us
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The version is a hard-coded literal and is not read from the package, so it changes only
        // when this string is edited.
        findViewById<TextView>(R.id.tv_version).text="当前版本：V1.1.4"
    }
    @OnClick(R2.id.about_us_privacy_policy)
    fun privacyPolicyOnClick (){
        // The web screen reads the page from the url extra and shows the title extra as its
        // heading.
        ARouter.getInstance()
            .build("/lib_common_web/WebActivity")
            .withString("url", "http://www.shop.example/E-end-privacy")
            .withString("title","隐私政策")
            .navigation()

    }
    @OnClick(R2.id.about_us_agreement)
    fun agreementOnClick (){
        ARouter.getInstance()
            .build("/lib_common_web/WebActivity")
            .withString("url", "http://www.shop.example/end-agreement")
            .withString("title","用户协议")
            .navigation()

    }
}
