/*
 * Opens the goods detail route through ARouter for goods "S01" and checks what the loaded screen
 * shows: banner pages, name, prices with a struck-through store price, the HTML description and
 * the planting plan. It then checks the share action's toast, and that an entry on a screen opened
 * with an empty token routes to LoginActivity. Everything goes through open, which navigates with
 * the same extras each time and changes only the token.
 */
package com.common.goods

import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.common.goods.activity.GoodsDetailActivity
import com.youth.banner.Banner
import com.zalneno.expert.AppTest
import e.module.login.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class GoodsDetailTest : AppTest() {
    /**
     * Builds the started activity and waits up to waitFor's 5000 ms default until detailBean is
     * set. It then runs 100 ms more of main-looper time so views bound after the load are drawn.
     */
    private fun open(token: String): GoodsDetailActivity {
        ARouter.getInstance().build("/common_module_goods/GoodsDetailActivity").withString("id", "S01")
            .withString("domain", "https://api.shop.example").withString("isTowns", "2").withString("token", token)
            .withString("memberID", "1002").withString("loginPageRoute", "/e_module_login/LoginActivity").navigation()
        val a = startedActivity() as GoodsDetailActivity
        assertTrue(waitFor { a.detailBean != null })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return a
    }

    @Test
    fun goodsDetailShowsTheGoodsAndShares() {
        val a = open("token-e2")
        val text = { id: Int -> a.findViewById<TextView>(id).text.toString() }
        // The Banner's first child is its ViewPager, and its adapter holds two pages.
        assertEquals(2, (a.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager).adapter!!.count)
        assertEquals("复合肥 15-15-15 40kg|¥150.0|门店价:¥158.0|最低拼满10袋,150.0元/袋",
            listOf(R.id.tv_goods_name, R.id.tv_price, R.id.tv_store_price, R.id.tv_goods_limit).joinToString("|") { text(it) })
        assertTrue(a.findViewById<TextView>(R.id.tv_store_price).paint.flags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        // The description goes in through loadDataWithBaseURL, so it is read from the WebView
        // shadow rather than from a URL.
        val html = shadowOf(a.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data
        assertTrue(html.contains("<p style=\"font-size:20px\">总养分≥45%"))
        assertEquals("种植方案内容", text(R.id.tv_plan_title))
        assertTrue(text(R.id.tv_plan_detail).contains("分蘖期\n\t\t生产作业\n\t\t\t\t追施分蘖肥"))
        // No loading placeholder is left anywhere in the visible view tree.
        assertTrue("加载中…" !in texts(a.window.decorView))

        a.findViewById<View>(R.id.ll_right).performClick()
        // Sharing with no client app installed ends in this toast instead of opening anything.
        assertEquals("您还未安装微信客户端", toast())

        // With an empty token this entry starts LoginActivity, using the loginPageRoute extra
        // passed by open.
        open("").findViewById<View>(R.id.ll_left_3).performClick()
        assertTrue(startedActivity() is LoginActivity)
    }
}
