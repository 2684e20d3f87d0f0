/*
 * Checks MainActivity in three ways. Its two tabs swap QAListFragment and MineFragment inside
 * frame_layout. Opening it trades the saved token for a new one, while an unknown token ends the
 * session. The main route picks its target from the saved token and audit status. Preferences are
 * read through prefs each time, and the StubServer store is read under its lock.
 */
package com.zalneno.expert

import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.CommonTabLayout
import com.frame.core.code.storage.PreferenceUtils
import com.zalneno.expert.activity.MainActivity
import com.zalneno.push.PushHelper
import e.common.config.push.PushInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stub.server.StubServer

class MainTest : AppTest() {
    /**
     * A getter, so each use reads the current PreferenceUtils instance.
     */
    private val prefs get() = PreferenceUtils.getInstance()

    /** Home (QAListFragment) and mine (MineFragment) tabs share frame_layout, switched by the tab bar. */
    @Test
    fun tabsSwitchHomeAndMine() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val fm = main.supportFragmentManager
        // Names of the fragments that are visible right now, in fragment-manager order.
        fun shown() = fm.fragments.filter { it.isVisible }.map { it.javaClass.simpleName }
        assertEquals(listOf("QAListFragment"), shown())
        assertTrue("配肥问答" in texts(main.findViewById(R.id.frame_layout)))
        // The tab bar is the second child of frame_layout's parent. The bar's first child holds
        // the tab views in order: home, then mine.
        val bar = (main.findViewById<View>(R.id.frame_layout).parent as ViewGroup).getChildAt(1) as CommonTabLayout
        val tabs = bar.getChildAt(0) as ViewGroup
        tabs.getChildAt(1).performClick()
        idle()
        assertEquals(listOf("MineFragment"), shown())
        assertTrue("退出账号" in texts(main.findViewById(R.id.frame_layout)))
        tabs.getChildAt(0).performClick()
        idle()
        assertEquals(listOf("QAListFragment"), shown())
    }

    /** Opening the main page saves a fresh token; an unknown token ends the session and opens login. */
    @Test
    fun tokenRefreshOnMainPage() {
        signIn()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits until the saved token differs from the one signIn stored.
        assertTrue(waitFor { prefs.getStringParam("token") != "token-e2" })
        val fresh = prefs.getStringParam("token")
        // The server's token table maps the new token to member 1002.
        assertEquals("1002", synchronized(StubServer.store()) { StubServer.store().tokens[fresh] })

        signIn(token = "ended")
        // Push is registered first, so the test can see the session ending unregister it.
        PushHelper.register(RuntimeEnvironment.getApplication(), PushInfo())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("e.module.login.activity.LoginActivity", startedIntent()?.component?.className)
        assertFalse(PushHelper.registered)
        // The end of the session leaves member_id empty and login_status false.
        assertEquals("", prefs.getStringParam("member_id"))
        assertFalse(prefs.getBooleanParam("login_status"))
    }

    /** The main route goes to login without a token, else by audit status. */
    @Test
    fun mainRouteGuards() {
        // Each pair is an audit status and the screen it should reach; null means no login saved.
        // Statuses 0 and 4 both lead to info entry, 1 to verify status, and only 2 to the main
        // page.
        val cases = listOf(
            null to "e.module.login.activity.LoginActivity",
            2 to MainActivity::class.java.name,
            0 to "e.module.user.activity.UserInfoEnterActivity",
            4 to "e.module.user.activity.UserInfoEnterActivity",
            1 to "e.module.user.activity.VerifyStatusActivity"
        )
        for ((status, target) in cases) {
            // Cleared each round so no earlier case's login carries over.
            prefs.clear()
            if (status != null) signIn(auditStatus = status)
            ARouter.getInstance().build("/e_module_app/MainActivity").navigation()
            // The message names the status, so a failing case is identified.
            assertEquals("audit $status", target, startedIntent()?.component?.className)
        }
    }
}
