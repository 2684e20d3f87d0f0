/*
 * Drives the Mine tab of the main page. A helper signs in, builds MainActivity, switches the
 * bottom bar to the second tab and returns the activity with the MineFragment's root view. The
 * tests check four things: that every entry starts the right screen, that exit and log-off cancel
 * or confirm through a DialogX dialog, that About Us links load web pages, and that violation
 * feedback reaches the stub server.
 */
package e.module.user

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.webkit.WebView
import com.flyco.tablayout.CommonTabLayout
import com.frame.core.code.storage.PreferenceUtils
import com.zalneno.expert.AppTest
import com.zalneno.expert.activity.MainActivity
import com.zalneno.push.PushHelper
import e.common.config.push.PushInfo
import e.module.user.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.time.Duration

class MineTest : AppTest() {

    /**
     * Every call signs in again and builds a new MainActivity, so each test or loop pass starts
     * from a fresh page.
     */
    private fun mineTab(showCommunity: Boolean = false): Pair<MainActivity, View> {
        signIn()
        // The flag is saved before the activity is built, so the page reads it during setup; the
        // first test shows it decides whether the ask-me entry is visible.
        PreferenceUtils.getInstance().saveParam("showCommunity", showCommunity)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tab bar is taken as the second child of the content frame's parent, and its first
        // child holds the tab views; clicking index 1 must make currentTab 1.
        val bar = (main.findViewById<View>(R.id.frame_layout).parent as ViewGroup).getChildAt(1) as CommonTabLayout
        click((bar.getChildAt(0) as ViewGroup).getChildAt(1))
        assertEquals(1, bar.currentTab)
        // first() throws if no MineFragment was attached, which fails the test before any click.
        return main to main.supportFragmentManager.fragments.first { it is MineFragment }.requireView()
    }

    @Test
    fun mineEntriesOpenTheirScreens() {
        val (_, mine) = mineTab(showCommunity = true)
        val entries = listOf(
            R.id.item_total_order to "OrderListActivity", R.id.item_no_pay to "OrderListActivity",
            R.id.item_no_send to "OrderListActivity", R.id.item_no_receive to "OrderListActivity",
            R.id.item_over_work to "OrderListActivity", R.id.item_over_cancel to "OrderListActivity",
            R.id.item_personal_info to "UserInfoShowActivity", R.id.item_pay_account to "UserBalanceActivity",
            R.id.item_agency_goods to "AgencyGoodsActivity", R.id.item_ask_me to "AskMeQAListActivity",
            R.id.item_feedback to "ViolationFeedbackActivity", R.id.item_about_us to "AboutUsActivity"
        )
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.item_ask_me).visibility)
        for ((id, screen) in entries) {
            click(mine.findViewById<View>(id))
            // Only the simple class name is compared, so the test does not depend on which module
            // holds each screen.
            assertEquals(screen, startedIntent()?.component?.className?.substringAfterLast('.'))
        }
        // A second page built with the default showCommunity = false must hide the ask-me entry.
        assertEquals(View.GONE, mineTab().second.findViewById<View>(R.id.item_ask_me).visibility)
    }

    @Test
    fun exitAndLogOffAskThenGoToLogin() {
        // Each button runs the whole cancel-then-confirm sequence on a new main page, because
        // confirming finishes the activity (checked below).
        for ((button, question) in listOf(R.id.btn_exit_account to "你确定要退出当前账号吗？", R.id.btn_logoff to "你确定要注销当前账号吗？")) {
            val (main, mine) = mineTab()
            // Registers push first, so the confirm path can be shown to clear the registration.
            PushHelper.register(main, PushInfo())
            click(mine.findViewById<View>(button))
            assertTrue(waitFor { question in texts(main.window.decorView) })
            click(main.window.decorView.findViewById<View>(com.kongzue.dialogx.R.id.btn_selectNegative))
            // Advances the main looper by two seconds so the cancelled dialog is gone from the
            // view tree before its text is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertFalse(question in texts(main.window.decorView))
            // Cancelling must leave the stored token in place.
            assertTrue(PreferenceUtils.getInstance().getStringParam("token").isNotEmpty())
            click(mine.findViewById<View>(button))
            assertTrue(waitFor { question in texts(main.window.decorView) })
            click(main.window.decorView.findViewById<View>(com.kongzue.dialogx.R.id.btn_selectPositive))
            // Confirming must start LoginActivity, drop the push registration, empty the token and
            // finish the main page.
            assertEquals("e.module.login.activity.LoginActivity", startedIntent()?.component?.className)
            assertFalse(PushHelper.registered)
            assertEquals("", PreferenceUtils.getInstance().getStringParam("token"))
            assertTrue(main.isFinishing)
        }
    }

    @Test
    fun aboutUsLinksOpenTheWebPage() {
        val (main, mine) = mineTab()
        click(mine.findViewById<View>(R.id.item_about_us))
        val about = startedActivity(main)!!
        assertEquals("当前版本：V1.1.4", about.findViewById<TextView>(R.id.tv_version).text.toString())
        for ((link, page) in listOf(R.id.about_us_agreement to "用户协议", R.id.about_us_privacy_policy to "隐私政策")) {
            click(about.findViewById<View>(link))
            val web = startedActivity(about)!!
            assertEquals(page, web.findViewById<TextView>(R.id.tv_lib_web_title).text.toString())
            val url = shadowOf(web.findViewById<WebView>(R.id.wv_lib_web)).lastLoadedUrl
            // The URL is passed as the failure message, so a wrong address is printed.
            assertTrue(url, url.startsWith("http://www.shop.example/"))
        }
    }

    @Test
    fun violationFeedbackReachesTheServer() {
        val (main, mine) = mineTab()
        click(mine.findViewById<View>(R.id.item_feedback))
        val page = startedActivity(main)!!
        page.findViewById<EditText>(R.id.et_violation_feedback_content).setText("商品描述与实物不符")
        click(page.findViewById<View>(R.id.tv_violation_feedback_submit))
        assertTrue(waitFor { page.isFinishing })
        assertEquals("反馈成功", toast())
        // single() fails unless exactly one feedback was stored by the stub server.
        val fb = StubServer.store().feedbacks.single()
        // The stored record must carry expert id 1002, the tag shown and the typed text.
        assertEquals(listOf("1002", "【示例应用", "商品描述与实物不符"), listOf(fb.expertId, fb.tag, fb.content))
    }
}
