/*
 * Login screen that reads a mobile number and password, gates submission on an agreement checkbox,
 * and hands the credentials to LoginPresenter. The checkbox and the password-visibility toggle
 * keep their on/off state as a Boolean in each ImageView's tag. initView seeds those tags to
 * false, and the toggle handlers cast them back with `as Boolean`, so initView has to run before
 * any click. Results come back through the LoginContract.View callbacks. Success registers push
 * and opens the main screen once a tip dialog closes, and an error is shown as a toast.
 */
package e.module.login.activity

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import butterknife.OnClick
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.zalneno.push.PushHelper
import com.frame.config.extension.navigationAndFinish
import com.frame.config.extensions.dismiss
import com.frame.config.utils.CheckAgreementUtil
import com.frame.core.code.application.APPManager
import com.frame.core.code.freme.BaseMVPActivity
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import e.common.config.push.PushInfo
import e.module.login.R
import e.module.login.R2
import e.module.login.contract.LoginContract
import e.module.login.presenter.LoginPresenter

@Route(path = "/e_module_login/LoginActivity")
class LoginActivity : BaseMVPActivity<LoginPresenter>(), LoginContract.View {

    override fun createContentView() = R.layout.activity_login

    /**
     * Both tags start as false so the later `tag as Boolean` casts succeed; a null tag would make
     * those casts throw.
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_select).tag = false
        findViewById<ImageView>(R.id.iv_select).setImageResource(R.mipmap.icon_unselect)

        findViewById<ImageView>(R.id.iv_see_password).tag = false
        findViewById<ImageView>(R.id.iv_see_password).setImageResource(R.mipmap.icon_see_password)
        findViewById<EditText>(R.id.et_password).transformationMethod =
            PasswordTransformationMethod.getInstance()
        findViewById<EditText>(R.id.et_password).setText("")
    }

    @OnClick(R2.id.tv_register)
    fun onRegisterClick() {
        // 注册
        ARouter.getInstance().build("/e_module_login/RegisterActivity").navigation()
    }

    @OnClick(R2.id.iv_see_password)
    fun onSeePasswordClick() {
        // 隐藏/查看密码
        if (findViewById<ImageView>(R.id.iv_see_password).tag as Boolean) {
            // A true tag means the password is currently visible, so this branch masks it again
            // and stores false.
            findViewById<ImageView>(R.id.iv_see_password).tag = false
            findViewById<ImageView>(R.id.iv_see_password).setImageResource(R.mipmap.icon_see_password)
            // 密码隐藏
            findViewById<EditText>(R.id.et_password).transformationMethod =
                PasswordTransformationMethod.getInstance()
            // Puts the cursor after the last character, for example a 6-character password gives
            // setSelection(6); an empty field has length 0 and is skipped.
            findViewById<EditText>(R.id.et_password).text.length.let {
                if (it != 0) {
                    findViewById<EditText>(R.id.et_password).setSelection(it)
                }
            }

        } else {
            // A false tag means the password is masked, so this branch reveals it with
            // HideReturnsTransformationMethod and stores true.
            findViewById<ImageView>(R.id.iv_see_password).tag = true
            findViewById<ImageView>(R.id.iv_see_password).setImageResource(R.mipmap.icon_no_see_password)
            // 密码显示
            findViewById<EditText>(R.id.et_password).transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            findViewById<EditText>(R.id.et_password).text.length.let {
                if (it != 0) {
                    findViewById<EditText>(R.id.et_password).setSelection(it)
                }
            }
        }
    }

    /**
     * Flips the tag, because `tag as Boolean != true` turns false into true and true into false;
     * the icon is then chosen from the new value.
     */
    @OnClick(R2.id.view2)
    fun agreeOnClick() {
        // 选择/取消选择协议
        findViewById<ImageView>(R.id.iv_select).tag =
            findViewById<ImageView>(R.id.iv_select).tag as Boolean != true
        findViewById<ImageView>(R.id.iv_select).setImageResource(
            if (findViewById<ImageView>(R.id.iv_select).tag as Boolean) {
                R.mipmap.icon_select
            } else {
                R.mipmap.icon_unselect
            }
        )
    }

    @OnClick(R2.id.tv_agreement)
    fun agreementOnClick() {
        // 协议
        ARouter.getInstance().build("/lib_common_web/WebActivity")
            .withString("url", "http://www.farm-portal.example/end-agreement")
            .withString("title", "用户协议")
            .navigation()
    }

    @OnClick(R2.id.tv_privacy_policy)
    fun privacyPolicyOnClick() {
        // 隐私政策
        ARouter.getInstance().build("/lib_common_web/WebActivity")
            .withString("url", "http://www.farm-portal.example/E-end-privacy")
            .withString("title", "隐私政策")
            .navigation()
    }

    /**
     * CheckAgreementUtil.check is given whether the box is ticked plus an agreement route and URL;
     * the trailing lambda is the continuation that util may run.
     */
    @OnClick(R2.id.tv_submit)
    fun loginClick() {
        // 登录按钮
        CheckAgreementUtil.check(
            this,
            findViewById<ImageView>(R.id.iv_select).tag == true,
            "/lib_common_web/WebActivity",
            "http://www.farm-portal.example/end-agreement"
        ) {
            // 已经选中
            findViewById<ImageView>(R.id.iv_select).tag = true
            // The icon is synced with the tag that the line above has just set to true.
            findViewById<ImageView>(R.id.iv_select).setImageResource(R.mipmap.icon_select)

            // Checks run in order: mobile format first, then a non-empty password, then the tag.
            // Only the first failing check shows a toast, and the presenter is called only when
            // all of them pass.
            if (!RegexUtils.isMobileSimple(findViewById<EditText>(R.id.et_mobile).text.toString())) {
                ToastUtils.showLong("请输入正确的手机号码")
            } else if (findViewById<EditText>(R.id.et_password).text.toString().isEmpty()) {
                ToastUtils.showLong("请输入密码")
            } else if (findViewById<ImageView>(R.id.iv_select).tag as Boolean != true) {
                ToastUtils.showLong("请阅读并同意用户协议及隐私政策")
            } else {
                // Both values are sent exactly as typed, without trimming.
                presenter.requestLogin(
                    findViewById<EditText>(R.id.et_mobile).text.toString(),
                    findViewById<EditText>(R.id.et_password).text.toString()
                )
            }
        }
    }

    /**
     * The `!!` throws if APPManager.application has not been set when login succeeds.
     */
    override fun onRequestLoginFinish() {
        // 登陆注册推送
        PushHelper.register(APPManager.application!!.applicationContext, PushInfo())
        // Navigation sits in the tip dialog's dismiss callback, so MainActivity opens only after
        // the success tip closes, and this activity is handed to navigationAndFinish.
        TipDialog.show("登录成功", WaitDialog.TYPE.SUCCESS).dismiss {
            ARouter.getInstance().build("/e_module_app/MainActivity")
                .navigationAndFinish(this)
        }
    }

    /**
     * The presenter's error text is shown unchanged in a long toast.
     */
    override fun onRequestLoginError(error: String) {
        ToastUtils.showLong(error)
    }

    /**
     * After the default back handling, AppUtils.exitApp closes the app rather than only this
     * screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AppUtils.exitApp()
    }

}
