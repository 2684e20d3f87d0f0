package com.zalneno.expert

import com.zalneno.expert.activity.LauncherActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer

/**
 * The app's start (README): the stand-in server runs, Robolectric creates the Application from the
 * manifest and launches LauncherActivity; prints the screen it reaches. Surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        StubServer.start()
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        AppTest.waitFor(2000) { false }
        val activity = AppTest.startedActivity(launcher) ?: launcher
        println("Screen: ${activity.javaClass.name}")
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("Texts: " + (AppTest.texts(activity.window.decorView) +
            (dialog?.let { AppTest.texts(it.window!!.decorView) } ?: emptyList())).joinToString(" | "))
    }
}
