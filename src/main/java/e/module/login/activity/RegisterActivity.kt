/*
 * Registration screen that collects a mobile number, an SMS code and a password, and sends the
 * code request and the register request through RegisterPresenter. Like the login screen, it
 * stores the agreement checkbox and the password-visibility toggle as Boolean ImageView tags,
 * which initView seeds to false. The activity is its own Runnable. After a code is sent, it
 * disables the send-code button and posts itself on that view once a second, counting `time` down
 * and restoring the button at zero. registerOnClick opens a wait dialog, and both register
 * callbacks dismiss it.
 */
package e.module.login.activity

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import butterknife.OnClick
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.frame.config.extension.navigationAndFinish
import com.frame.config.utils.CheckAgreementUtil
import com.frame.core.code.freme.BaseMVPActivity
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import e.module.login.R
import e.module.login.R2
import e.module.login.contract.RegisterContract
import e.module.login.presenter.RegisterPresenter

@Route(path = "/e_module_login/RegisterActivity")
class RegisterActivity : BaseMVPActivity<RegisterPresenter>(), RegisterContract.View, Runnable {

    override fun createContentView() = R.layout.activity_register

    /**
     * Tags start as false so the `as Boolean` casts in the click handlers never meet a null tag.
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

    /**
     * Same flip as on the login screen: false becomes true and true becomes false, then the icon
     * follows the new value.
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

    /**
     * Closing this screen returns to the previous one on the back stack.
     */
    @OnClick(R2.id.tv_login)
    fun onLoginClick() {
        // 登录
        finish()
    }

    @OnClick(R2.id.iv_see_password)
    fun onSeePasswordClick() {
        // 隐藏/查看密码
        if (findViewById<ImageView>(R.id.iv_see_password).tag as Boolean) {
            // A true tag means the password is visible, so this branch masks it and stores false.
            findViewById<ImageView>(R.id.iv_see_password).tag = false
            findViewById<ImageView>(R.id.iv_see_password).setImageResource(R.mipmap.icon_see_password)
            // 密码隐藏
            findViewById<EditText>(R.id.et_password).transformationMethod =
                PasswordTransformationMethod.getInstance()
            // Puts the cursor at the end of the text, for example length 8 gives setSelection(8);
            // an empty field is left alone.
            findViewById<EditText>(R.id.et_password).text.length.let {
                if (it != 0) {
                    findViewById<EditText>(R.id.et_password).setSelection(it)
                }
            }

        } else {
            // A false tag means the password is masked, so this branch reveals it and stores true.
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
     * Only a number that passes RegexUtils.isMobileSimple reaches the presenter. After a
     * successful send, onRequestSendCodeFinish makes this button unclickable until the countdown
     * ends.
     */
    @OnClick(R2.id.tv_send_code)
    fun sendCodeOnClick() {
        // 发送验证码
        if (RegexUtils.isMobileSimple(findViewById<EditText>(R.id.et_mobile).text.toString())) {
            presenter.requestSendCode(findViewById<EditText>(R.id.et_mobile).text.toString())
        } else {
            ToastUtils.showShort("请输入正确手机号码")
        }
    }

    @OnClick(R2.id.tv_submit)
    fun registerOnClick() {
        // 注册
        CheckAgreementUtil.check(
            this,
            findViewById<ImageView>(R.id.iv_select).tag == true,
            "/lib_common_web/WebActivity",
            "http://www.farm-portal.example/end-agreement"
        ) {
            // 已经选中
            findViewById<ImageView>(R.id.iv_select).tag = true
            findViewById<ImageView>(R.id.iv_select).setImageResource(R.mipmap.icon_select)
            // All three fields are read once into locals, so validation and the request use the
            // same snapshot.
            val mobile = findViewById<EditText>(R.id.et_mobile).text.toString()
            val code = findViewById<EditText>(R.id.et_code).text.toString()
            val password = findViewById<EditText>(R.id.et_password).text.toString()
            // Checks run in order: mobile, code, password, then the agreement tag. Only the first
            // failure shows a toast.
            if (!RegexUtils.isMobileSimple(mobile)) {
                ToastUtils.showLong("请输入正确手机号码")
            } else if (code.isEmpty()) {
                ToastUtils.showLong("请输入验证码")
            } else if (password.isEmpty()) {
                ToastUtils.showLong("请输入密码")
            } else if (findViewById<ImageView>(R.id.iv_select).tag as Boolean != true) {
                ToastUtils.showLong("请阅读并同意用户协议及隐私政策")
            } else {
                // The wait dialog stays up until onRequestRegisterFinish or onRequestRegisterError
                // dismisses it.
                WaitDialog.show("注册中")
                presenter.requestRegister(mobile, password, code)
            }
        }
    }

    /**
     * Seconds left on the send-code countdown. run() shows the value and then decrements it, so
     * the label reads 60 秒, 59 秒 … 1 秒, and the next tick, when time is 0, restores the button.
     */
    var time = 60
    override fun run() {
        // At zero the button becomes clickable again, its text is reset, pending posts are
        // removed, and time goes back to 60 so the next send starts a full countdown.
        if (time <= 0) {
            findViewById<TextView>(R.id.tv_send_code).isClickable = true
            findViewById<TextView>(R.id.tv_send_code).text = "发送验证码"
            findViewById<TextView>(R.id.tv_send_code).removeCallbacks(this)
            // 重置倒计时，以便再次发送
            time = 60
        } else {
            // Each tick shows the current value before decrementing and schedules the next tick
            // one second later on the same view.
            findViewById<TextView>(R.id.tv_send_code).text = "${time} 秒"
            time--
            findViewById<TextView>(R.id.tv_send_code).postDelayed(this, 1000)
        }
    }

    /**
     * The first tick is posted one second later, so the label keeps its old text for that first
     * second.
     */
    override fun onRequestSendCodeFinish() {
        findViewById<TextView>(R.id.tv_send_code).isClickable = false
        findViewById<TextView>(R.id.tv_send_code).postDelayed(this, 1000)
    }

    override fun onRequestSendCodeError(error: String) {
        ToastUtils.showLong(error)
    }

    /**
     * The success tip and the navigation start together; unlike the login screen, navigation does
     * not wait for the tip to close.
     */
    override fun onRequestRegisterFinish() {
        WaitDialog.dismiss()
        TipDialog.show("注册成功", WaitDialog.TYPE.SUCCESS)
        ARouter.getInstance().build("/e_module_app/MainActivity")
            .navigationAndFinish(this)
    }

    /**
     * The wait dialog opened in registerOnClick is closed before the error toast is shown.
     */
    override fun onRequestRegisterError(error: String) {
        WaitDialog.dismiss()
        ToastUtils.showLong(error)
    }

    override fun onDestroy() {
        // The countdown stops with the screen
        findViewById<TextView>(R.id.tv_send_code).removeCallbacks(this)
        // Pending countdown callbacks are removed before the base class tears down the activity.
        super.onDestroy()
    }
}
