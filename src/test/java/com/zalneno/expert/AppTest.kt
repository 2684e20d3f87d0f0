package com.zalneno.expert

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer

/** Base of the job tests: the stand-in server runs, ARouter is reset after each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun startServer() {
        StubServer.start()
    }

    @After
    fun resetRouter() {
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    companion object {
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /** Idles the main looper until [done] holds or [ms] pass; requests and ARouter run on other threads. */
        fun waitFor(ms: Long = 5000, done: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + ms
            while (System.currentTimeMillis() < end) {
                idle()
                if (done()) return true
                Thread.sleep(20)
            }
            return false
        }

        /** Builds the next activity the app starts (null when none starts within [ms]). */
        fun startedActivity(from: Activity? = null, ms: Long = 5000): Activity? {
            val app = shadowOf(RuntimeEnvironment.getApplication())
            var intent = app.nextStartedActivity
            if (intent == null && from != null) intent = shadowOf(from).nextStartedActivity
            if (intent == null) {
                waitFor(ms) {
                    intent = app.nextStartedActivity ?: from?.let { shadowOf(it).nextStartedActivity }
                    intent != null
                }
            }
            val started = intent ?: return null
            val cls = Class.forName(started.component!!.className).asSubclass(Activity::class.java)
            return Robolectric.buildActivity(cls, started).setup().get()
        }

        /** The text of the latest toast (utilcode's ToastUtils shows a custom view). */
        fun toast(): String? {
            val t = ShadowToast.getLatestToast() ?: return null
            return ShadowToast.getTextOfLatestToast() ?: texts(t.view ?: return null).firstOrNull()
        }

        fun texts(v: View): List<String> = when {
            v.visibility != View.VISIBLE -> emptyList()
            v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
            else -> emptyList()
        }
    }
}
