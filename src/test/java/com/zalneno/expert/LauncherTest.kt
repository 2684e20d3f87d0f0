/*
 * Drives LauncherActivity from a fresh install through later starts. The privacy sheet appears
 * with nothing started behind it, and back and outside taps leave it open. 同意 records consent
 * through ComplianceHelper and starts MainActivity, while 不同意 exits the process. That exit is
 * caught by a temporary SecurityManager whose checkExit records the status and throws, so the JVM
 * running the tests keeps going. A higher versionName in the StubServer store holds navigation
 * behind the update dialog until 暂不更新 is tapped.
 */
package com.zalneno.expert

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.frame.core.code.compliance.ComplianceHelper
import com.zalneno.expert.activity.LauncherActivity
import com.zalneno.expert.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import java.security.Permission
import java.time.Duration

class LauncherTest : AppTest() {
    @Test
    fun freshInstallShowsPrivacySheetOverLauncher() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        idle()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        assertEquals("同意", sheet.findViewById<TextView>(R.id.tv_click_confirm).text.toString())
        // No activity starts while the sheet waits for an answer.
        assertNull(shadowOf(launcher).nextStartedActivity)
        // a build that is not debuggable writes no log
        assertFalse(LogUtils.getConfig().isLogSwitch)
    }

    /** Back and outside taps leave the sheet; 同意 stores consent and opens the main page; a later start skips the sheet. */
    @Test
    fun consentOpensMainPageAndLaterStartSkipsSheet() {
        // A login is saved so that consent leads on to MainActivity. The main route sends starts
        // without a token to login instead.
        signIn()
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        idle()
        val sheet = ShadowDialog.getLatestDialog()
        // Neither back nor a tap on the dialog's content root closes the sheet; isShowing is
        // checked after idle.
        sheet.onBackPressed()
        sheet.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        idle()
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(R.id.tv_click_confirm).performClick()
        assertFalse(sheet.isShowing)
        assertTrue(ComplianceHelper.isAuthorized())
        // The launcher finishes itself once it has started the main page.
        assertTrue(startedActivity(launcher) is MainActivity)
        assertTrue(launcher.isFinishing)

        val again = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // A second start goes straight to MainActivity. The latest dialog is still the first
        // sheet, so no new sheet was shown.
        assertEquals(MainActivity::class.java.name, startedIntent()?.component?.className)
        assertSame(sheet, ShadowDialog.getLatestDialog())
        assertTrue(again.isFinishing)
    }

    /** 不同意 exits the app without consent. */
    @Test
    fun declineExitsApp() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        idle()
        val cancel = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_click_cancel)
        var status: Int? = null
        val old = System.getSecurityManager()
        // checkPermission is left empty so installing this manager, and every other check, passes.
        // Only exit is intercepted.
        System.setSecurityManager(object : SecurityManager() {  // allowed by -Djava.security.manager=allow (pom)
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(s: Int) {
                status = s
                throw SecurityException("exit")
            }
        })
        try {
            // The decline reaches System.exit. The SecurityException thrown from checkExit unwinds
            // out of the click and is swallowed here.
            cancel.performClick()
        } catch (e: SecurityException) {
        } finally {
            // The previous manager comes back even if the click throws something else.
            System.setSecurityManager(old)
        }
        // Status 0 shows exit was reached and with which code. Consent stays unset.
        assertEquals(0, status)
        assertTrue(launcher.isFinishing)
        assertFalse(ComplianceHelper.isAuthorized())
    }

    /** A newer version on the server shows the update dialog before anything opens; 暂不更新 goes on. */
    @Test
    fun newerVersionShowsUpdateDialog() {
        // The store is also used by the server's threads, so it is changed under its lock.
        synchronized(StubServer.store()) { StubServer.store().app.versionName = "1.2.0" }
        signIn()
        // Login and consent are set up front, so the launcher's next step is the version check.
        ComplianceHelper.setAuthorized(true)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val decor = launcher.window.decorView
        assertTrue(waitFor { "发现新版本 1.2.0" in texts(decor) })
        assertTrue("立即更新" in texts(decor))
        // While the dialog shows, no intent starts within 300 ms.
        assertNull(startedIntent(300))
        // Runs one second of main-looper time before the tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        withText(decor, "暂不更新")!!.performClick()
        assertEquals(MainActivity::class.java.name, startedIntent()?.component?.className)
    }

    /**
     * Depth-first search for an exact text match, hidden views included. It returns the first
     * match in child order, or null.
     */
    private fun withText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { withText(v.getChildAt(it), text) }
        else -> null
    }
}
