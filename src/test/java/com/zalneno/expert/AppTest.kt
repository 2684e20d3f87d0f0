package com.zalneno.expert

import android.app.Activity
import c.common.config.cookie.CustomCookieJar
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.zalneno.expert.activity.MainActivity
import e.module.user.fragment.MineFragment
import com.frame.core.code.storage.PreferenceUtils
import e.common.config.RxHttp
import okhttp3.OkHttpClient
import java.net.ConnectException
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
        StubServer.reset()
        // ButterKnife's click debounce is a static flag re-armed by a main-looper post that an earlier test may have dropped
        Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled")
            .apply { isAccessible = true }.setBoolean(null, true)
    }

    @After
    fun resetRouter() {
        // DialogX keeps its running dialogs in a static list: a tip left open would take the next test's WaitDialog
        com.kongzue.dialogx.interfaces.BaseDialog.cleanAll()
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    companion object {
        /** Saves what a login leaves in the preferences, for a seeded expert (token-e2: 1002, approved). */
        fun signIn(token: String = "token-e2", memberId: String = "1002", auditStatus: Int = 2) {
            val prefs = PreferenceUtils.getInstance()
            prefs.saveParam("token", token)
            prefs.saveParam("member_id", memberId)
            prefs.saveParam("login_status", true)
            prefs.saveParam("audit_status", auditStatus)
        }

        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /** Drops the connection of the app's next request to [path], as a lost network does. */
        fun failNext(path: String) {
            var armed = true
            RxHttp.init(OkHttpClient.Builder().cookieJar(CustomCookieJar()).addInterceptor { chain ->
                if (armed && chain.request().url.encodedPath == path) {
                    armed = false
                    throw ConnectException("connection lost")
                }
                chain.proceed(chain.request())
            }.build())
        }

        /** Taps [v] and idles, so the next ButterKnife click is not debounced. */
        fun click(v: View) {
            v.performClick()
            idle()
        }

        /** Taps the view showing [text] under [root] (the last one found), or its nearest ancestor that takes clicks. */
        fun tap(root: View, text: String) {
            var v = ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.last()
            while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
            click(v)
        }

        /** Opens the main screen, taps [itemId] on its mine tab and builds the screen that entry starts. */
        fun fromMine(itemId: Int): FragmentActivity? {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            main.supportFragmentManager.fragments.first { it is MineFragment }.requireView().findViewById<View>(itemId).performClick()
            return startedActivity(main) as FragmentActivity?
        }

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

        /** The next intent the app starts, its activity not built (null when none within [ms]). */
        fun startedIntent(ms: Long = 5000): android.content.Intent? {
            var intent: android.content.Intent? = null
            waitFor(ms) { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
            return intent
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
