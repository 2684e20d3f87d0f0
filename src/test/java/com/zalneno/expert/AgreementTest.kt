/*
 * Checks that each agreement and privacy link starts WebActivity with the right title and URL: on
 * the launcher's privacy sheet, on login and on register. It also checks that submitting login or
 * register with the agreement box unticked first asks for consent. assertWebPage builds whatever
 * activity was started and reads its title view and the last URL its WebView shadow loaded. The
 * second test drives that dialog through 不同意, then 同意. It ends when the login request saves
 * member_id, and shows register moving on to its own phone check.
 */
package com.zalneno.expert

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.frame.core.code.storage.PreferenceUtils
import com.zalneno.expert.activity.LauncherActivity
import e.module.login.activity.LoginActivity
import e.module.login.activity.RegisterActivity
import lib.common.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AgreementTest : AppTest() {
    private fun assertWebPage(from: Activity, title: String, url: String) {
        // startedActivity looks at the application's started intents first, then at those of
        // [from], and waits up to 5000 ms.
        val web = startedActivity(from) as WebActivity
        assertEquals(title, web.findViewById<TextView>(R.id.tv_lib_web_title).text.toString())
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.wv_lib_web)).lastLoadedUrl)
    }

    /** The agreement and privacy links of the privacy sheet, login and register open the web page. */
    @Test
    fun agreementLinksOpenWebPage() {
        // A launcher with no consent stored shows its privacy sheet. idle lets the posted dialog
        // appear.
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        idle()
        val sheet = ShadowDialog.getLatestDialog()
        click(sheet.findViewById<View>(R.id.tv_click_agreement))
        // The sheet's links use a different host from the login and register links, so both URL
        // forms are asserted.
        assertWebPage(launcher, "用户协议", "http://www.farmportal.example/end-agreement")
        click(sheet.findViewById<View>(R.id.tv_click_policy))
        assertWebPage(launcher, "隐私政策", "http://www.farmportal.example/E-end-privacy")
        // Login and register share the view ids tv_agreement and tv_privacy_policy, so one loop
        // covers both.
        for (screen in listOf(LoginActivity::class.java, RegisterActivity::class.java)) {
            val a = Robolectric.buildActivity(screen).setup().get()
            click(a.findViewById<View>(R.id.tv_agreement))
            assertWebPage(a, "用户协议", "http://www.farm-portal.example/end-agreement")
            click(a.findViewById<View>(R.id.tv_privacy_policy))
            assertWebPage(a, "隐私政策", "http://www.farm-portal.example/E-end-privacy")
        }
    }

    /** Login/register with the box unticked ask first: the notice links the agreement, 不同意 closes, 同意 goes on. */
    @Test
    fun untickedAgreementAsksFirst() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_mobile).setText("13800000002")
        login.findViewById<EditText>(R.id.et_password).setText("123456")
        val submit = login.findViewById<View>(R.id.tv_submit)
        click(submit)
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(ask.isShowing)
        val notice = ask.findViewById<TextView>(R.id.tv_notice)
        val text = notice.text as Spanned
        // single() fails the test if the notice holds no clickable span or more than one.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("《用户服务协议》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())
        link.onClick(notice)
        assertWebPage(login, "用户服务协议", "http://www.farm-portal.example/end-agreement")
        // 不同意 closes the dialog and leaves the box unticked. The box's state sits in iv_select's
        // tag as a Boolean.
        click(ask.findViewById<View>(R.id.tv_no))
        assertFalse(ask.isShowing)
        assertEquals(false, login.findViewById<View>(R.id.iv_select).tag)

        // The box is still unticked, so a second submit asks again.
        click(submit)
        val again = ShadowDialog.getLatestDialog()
        assertTrue(again.isShowing)
        click(again.findViewById<View>(R.id.tv_yes))
        assertFalse(again.isShowing)
        assertEquals(true, login.findViewById<View>(R.id.iv_select).tag)
        // 同意 ticks the box and carries on with the login. member_id 1002 appearing shows the
        // request completed.
        assertTrue(waitFor { PreferenceUtils.getInstance().getStringParam("member_id") == "1002" })

        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // Register with no input still asks first. After 同意 the phone check runs and fails with
        // its toast.
        click(register.findViewById<View>(R.id.tv_submit))
        val reg = ShadowDialog.getLatestDialog()
        assertTrue(reg.isShowing)
        click(reg.findViewById<View>(R.id.tv_yes))
        assertEquals("请输入正确手机号码", toast())
    }
}
