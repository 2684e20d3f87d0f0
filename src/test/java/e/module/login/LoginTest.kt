/*
 * Covers the login, register and forget-password screens by typing into their fields and clicking
 * their buttons. The tests check the toasts, the saved preferences and the stub server's store.
 * Field checks run in a fixed order and stop at the first failure, so each step fills every other
 * field correctly. The main looper's clock is advanced by hand with later() wherever a countdown
 * or a closing tip depends on elapsed time. Store reads are made inside
 * synchronized(StubServer.store()).
 */
package e.module.login

import android.graphics.Canvas
import android.os.Looper
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.frame.core.code.storage.PreferenceUtils
import com.zalneno.expert.AppTest
import com.zalneno.expert.activity.MainActivity
import com.zalneno.push.PushHelper
import e.common.config.push.PushInfo
import e.module.login.activity.ForgetPasswordActivity
import e.module.login.activity.LoginActivity
import e.module.login.activity.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.time.Duration

class LoginTest : AppTest() {
    /**
     * A getter, so every read fetches PreferenceUtils.getInstance() afresh.
     */
    private val prefs get() = PreferenceUtils.getInstance()
    /**
     * Moves the main looper's clock forward by ms, running any posted work that falls due.
     */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Mobile then password are checked; the server refuses a wrong password; success opens the main page. */
    @Test
    fun loginChecksFieldsThenServer() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Push is unregistered first, so the later PushHelper.registered check can only pass if
        // the login registers it again.
        PushHelper.unregisterPush(login, PushInfo())
        val mobile = login.findViewById<EditText>(R.id.et_mobile)
        val password = login.findViewById<EditText>(R.id.et_password)
        val submit = login.findViewById<View>(R.id.tv_submit)
        // view2 flips the agreement tick (see passwordEyeAndAgreementTick), so the agreement is
        // set before any submit.
        click(login.findViewById<View>(R.id.view2))
        // Seven digits fail the mobile check before the password is looked at.
        mobile.setText("1380000")
        password.setText("123456")
        click(submit)
        assertEquals("请输入正确的手机号码", toast())
        mobile.setText("13800000002")
        password.setText("")
        click(submit)
        assertEquals("请输入密码", toast())
        password.setText("654321")
        click(submit)
        // 654321 reaches the server and is refused, and no token is saved.
        assertTrue(waitFor { toast() == "账号或密码错误" })
        assertEquals("", prefs.getStringParam("token"))

        password.setText("123456")
        click(submit)
        assertTrue(waitFor { "登录成功" in texts(login.window.decorView) })
        val token = prefs.getStringParam("token")
        // The saved token must map to expert 1002 in the store's token table.
        assertEquals("1002", synchronized(StubServer.store()) { StubServer.store().tokens[token] })
        assertEquals("1002", prefs.getStringParam("member_id"))
        assertTrue(PushHelper.registered)
        // the tip closes once its tick is drawn
        assertTrue(waitFor { later(100); login.window.decorView.draw(Canvas()); shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null })
        // The page it launched is MainActivity, and the login screen finishes itself.
        assertTrue(startedActivity(login) is MainActivity)
        assertTrue(login.isFinishing)
    }

    /** The eye shows and hides the password with the cursor at the end; the tick area flips the agreement. */
    @Test
    fun passwordEyeAndAgreementTick() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val password = login.findViewById<EditText>(R.id.et_password)
        val eye = login.findViewById<View>(R.id.iv_see_password)
        password.setText("123456")
        // The cursor is moved to 0 so the check after the click shows the toggle puts it at the
        // end, 6 for six characters.
        password.setSelection(0)
        click(eye)
        assertTrue(password.transformationMethod is HideReturnsTransformationMethod)
        assertEquals(6, password.selectionStart)
        password.setSelection(0)
        click(eye)
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        assertEquals(6, password.selectionStart)
        val tick = login.findViewById<View>(R.id.iv_select)
        click(login.findViewById<View>(R.id.view2))
        // The agreement state is read from the tick's tag: the first tap sets true, the second
        // false.
        assertEquals(true, tick.tag)
        click(login.findViewById<View>(R.id.view2))
        assertEquals(false, tick.tag)
    }

    /** The code is sent to a valid mobile with a 60-second countdown; register checks mobile, code, password, then the server. */
    @Test
    fun registerSendsCodeAndRegisters() {
        val reg = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val mobile = reg.findViewById<EditText>(R.id.et_mobile)
        val code = reg.findViewById<EditText>(R.id.et_code)
        val password = reg.findViewById<EditText>(R.id.et_password)
        val send = reg.findViewById<TextView>(R.id.tv_send_code)
        val submit = reg.findViewById<View>(R.id.tv_submit)
        click(send)
        // With no mobile entered, sending is refused locally.
        assertEquals("请输入正确手机号码", toast())
        mobile.setText("13900000001")
        click(send)
        assertTrue(waitFor { !send.isClickable })
        assertTrue(synchronized(StubServer.store()) { StubServer.store().smsCodes.containsKey("13900000001") })
        // 62 one-second steps cover the 60-second countdown with margin. distinct() collapses the
        // repeated readings into each label once, in order.
        val shown = (1..62).map { later(1000); send.text.toString() }.distinct()
        // Worked: 60 秒, 59 秒 … 1 秒, then the button's own text returns and it is clickable again.
        assertEquals((60 downTo 1).map { "$it 秒" } + "发送验证码", shown)
        assertTrue(send.isClickable)

        click(reg.findViewById<View>(R.id.view2))
        // Each of the next three submits leaves exactly one field wrong, and the mobile, code and
        // password checks fire in that order.
        mobile.setText("")
        code.setText("666666")
        password.setText("abc123")
        click(submit)
        assertEquals("请输入正确手机号码", toast())
        mobile.setText("13900000000")
        code.setText("")
        click(submit)
        assertEquals("请输入验证码", toast())
        code.setText("000000")
        password.setText("")
        click(submit)
        assertEquals("请输入密码", toast())
        password.setText("abc123")
        synchronized(StubServer.store()) { // the server answers once the check is done
            click(submit)
            // Per the comment above, holding the store's lock keeps the server from answering, so
            // the in-progress text is still on screen.
            assertTrue("注册中" in texts(reg.window.decorView))
        }
        // 000000 passes the local checks but the server refuses it as the wrong code.
        assertTrue(waitFor { toast() == "验证码错误" })

        // 666666 is the code the server accepts.
        code.setText("666666")
        click(submit)
        assertTrue(waitFor { "注册成功" in texts(reg.window.decorView) })
        val expert = synchronized(StubServer.store()) { StubServer.store().byMobile("13900000000") }
        // The saved token maps to the newly stored expert's id.
        assertEquals(expert.id, StubServer.store().tokens[prefs.getStringParam("token")])
        // A new account goes on to the user-info entry screen, named by class string.
        assertEquals("e.module.user.activity.UserInfoEnterActivity", startedIntent()?.component?.className)
        assertTrue(reg.isFinishing)
    }

    /** The forget-password screen opens with its title. */
    @Test
    fun forgetPasswordScreenOpens() {
        val screen = Robolectric.buildActivity(ForgetPasswordActivity::class.java).setup().get()
        assertTrue("忘记密码" in texts(screen.window.decorView))
        assertFalse(screen.isFinishing)
    }
}
