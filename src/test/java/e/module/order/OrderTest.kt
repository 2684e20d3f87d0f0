/*
 * Exercises the order list tabs and the order detail screen against the stub server's orders. The
 * tests drive paging, failed loads and refreshes, and run the detail presenter's actions. The test
 * itself moves the main looper's clock, since SmartRefreshLayout settles only as time passes. The
 * helpers wait on both the data and the layout's rest state, reach detail screens through ARouter,
 * and read rows through the RecyclerView's holders. Orders are mutated inside
 * synchronized(StubServer.store()) before a refresh, and the tests then check what the screen and
 * the store show.
 */
package e.module.order

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zalneno.expert.AppTest
import e.module.order.activity.OrderDetailActivity
import e.module.order.fragment.OrderListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer
import java.time.Duration

class OrderTest : AppTest() {

    /**
     * Moves the main looper's clock by s seconds, 3 by default.
     */
    private fun pass(s: Long = 3) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))
    /** Waits for [done] with the refresh layout back at rest (its animations run on the clock). */
    private fun loaded(l: SmartRefreshLayout, done: () -> Boolean) = waitFor { pass(1); done() && l.state == RefreshState.None }
    private fun orderNos(f: OrderListFragment) = f.list.map { it.orderNo }
    /**
     * Only laid-out rows have a holder, so !! fails for a position off screen.
     */
    private fun row(f: OrderListFragment, i: Int) =
        f.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * first() throws if no stored order has that id.
     */
    private fun store(id: String) = StubServer.store().orders.first { it.id == id }
    private fun text(a: OrderDetailActivity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * The resource id the state icon's drawable was created from.
     */
    private fun icon(a: OrderDetailActivity) = shadowOf(a.findViewById<ImageView>(R.id.iv_order_state).drawable).createdFromResId

    private fun detail(orderId: String): OrderDetailActivity {
        // The route carries orderId as an extra; the started activity is then taken from the
        // launch record.
        ARouter.getInstance().build("/e_module_order/OrderDetailActivity").withString("orderId", orderId).navigation()
        return startedActivity() as OrderDetailActivity
    }

    @Test
    @Config(qualifiers = "h1000dp") // four rows on screen: the refresh hands a 查看详情 row's view to an ordinary order
    fun orderListOpensOnItsTabPagesAndOpensDetail() {
        signIn()
        // Opening from the not-yet-shipped entry selects tab 3 on both the pager and the tab
        // strip.
        val screen = fromMine(R.id.item_no_send)!!
        val tabs = screen.findViewById<SlidingTabLayout>(R.id.tab_layout)
        assertEquals(3, screen.findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertEquals(3, tabs.currentTab)
        val pages = { screen.supportFragmentManager.fragments.filterIsInstance<OrderListFragment>() }
        // The to-ship page is the fragment with status 2 and assemble status 1.
        val toShip = pages().first { it.status == "2" && it.assembleStatus == "1" }
        assertTrue(waitFor { toShip.list.size == 7 })
        assertTrue(texts(row(toShip, 0)).containsAll(listOf("DD202405300004", "待发货", "(货到付款)")))

        (tabs.getTitleView(0).parent as View).performClick()
        // The all-orders page is the one with an empty status.
        val all = pages().first { it.status == "" }
        val refresh = all.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Paging traced: 10 on the first page. A failed load-more keeps 10, the next loads 20, and
        // the last adds 1 for 21, every stored order.
        assertTrue(loaded(refresh) { all.list.size == 10 })
        failNext("/api/getMyOrderList")
        refresh.autoLoadMore()
        assertTrue(loaded(refresh) { all.list.size == 10 })
        refresh.autoLoadMore()
        assertTrue(loaded(refresh) { all.list.size == 20 })
        refresh.autoLoadMore()
        assertTrue(loaded(refresh) { all.list.size == 21 })
        // Rows keep the store's order.
        assertEquals(StubServer.store().orders.map { it.orderNo }, orderNos(all))
        // O01 is marked deleted and O04 becomes a presale order in state 7, so the refresh reloads
        // page one without O01.
        synchronized(StubServer.store()) { store("O01").isDel = "Y"; store("O04").apply { orderType = "2"; orderState = "7" } }
        refresh.autoRefresh()
        assertTrue(loaded(refresh) { all.list.size == 10 && all.list[0].orderNo == "DD202406010002" })
        // The attached child views in layout order, not adapter positions.
        val rows = all.requireView().findViewById<RecyclerView>(R.id.recyclerView).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
        assertTrue(rows.size > 3)
        // Only the two presale rows show the 查看详情 link.
        assertEquals(listOf("DD202406010002", "DD202405310003"), rows.filter { it.findViewById<View>(R.id.tv_zc_ckxq)?.visibility == View.VISIBLE }
            .map { it.findViewById<TextView>(R.id.tv_order_no).text.toString() })
        // O04, now a presale order in state 7, matches no state: its reused row shows no earlier order's state
        assertEquals(listOf("DD202405300004", ""), listOf(R.id.tv_order_no, R.id.tv_order_state).map { row(all, 2).findViewById<TextView>(it).text.toString() })

        row(all, 0).performClick()
        // A plain row click opens that order's detail.
        assertEquals("DD202406010002", waitDetail(startedActivity(screen) as OrderDetailActivity))
        val crowd = row(all, 1)
        assertEquals("待付尾款", crowd.findViewById<TextView>(R.id.tv_order_state).text)
        // For the presale row, the 查看详情 link opens the detail.
        crowd.findViewById<View>(R.id.tv_zc_ckxq).performClick()
        assertEquals("DD202405310003", waitDetail(startedActivity(screen) as OrderDetailActivity))
    }

    private fun waitDetail(a: OrderDetailActivity): String {
        // The waitFor result is ignored; on timeout this returns an empty order number and the
        // caller's compare fails.
        waitFor { text(a, R.id.tv_ddbh).isNotEmpty() }
        return text(a, R.id.tv_ddbh)
    }

    @Test
    fun orderDetailShowsOrderStateAndRefreshes() {
        signIn()
        val a = detail("O17")
        assertEquals("DD202405170017", waitDetail(a))
        // Price 18.50 X 2 gives the paid 37.00 checked on the next line.
        assertEquals("10%吡虫啉可湿性粉剂 200g ￥18.50 X 2", listOf(R.id.tv_goods_name, R.id.tv_goods_price, R.id.tv_goods_num).joinToString(" ") { text(a, it) })
        assertEquals("在线支付 ￥37.00 ￥0.00 2024-05-17 09:00:00", listOf(R.id.tv_zffs, R.id.tv_yfje, R.id.tv_psyf, R.id.tv_tjsj).joinToString(" ") { text(a, it) })
        assertEquals("待收货", text(a, R.id.tv_order_state))
        // The presale card stays hidden for an ordinary order.
        assertEquals(View.GONE, a.findViewById<View>(R.id.cv_zc_info).visibility)

        // State 5 after a refresh shows 已完成 with the ywc icon.
        synchronized(StubServer.store()) { store("O17").orderState = "5" }
        a.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh(); pass()
        assertTrue(waitFor { text(a, R.id.tv_order_state) == "已完成" })
        assertEquals(R.mipmap.icon_order_state_ywc, icon(a))
    }

    @Test
    fun orderDetailFollowsTheStateTableAndShowsUnknownOrders() {
        signIn()
        var card = ""
        // Opens every stored order's detail in turn and builds one 'id state icon' entry each; '-'
        // marks a detail with no state drawable.
        val shown = StubServer.store().orders.joinToString(", ") { o ->
            val a = detail(o.id)
            waitDetail(a)
            // Only O02's presale card is read, and only while shown; otherwise card stays empty
            // and the later compare fails.
            if (o.id == "O02") card = listOf(R.id.tv_zc_dj, R.id.tv_zc_debwk, R.id.tv_zc_wk, R.id.tv_zc_fwf, R.id.tv_zc_ckjg,
                R.id.tv_zc_zwfhrq).joinToString(" ") { text(a, it) }.takeIf { a.findViewById<View>(R.id.cv_zc_info).isShown } ?: ""
            // The entry name of the drawable's resource, with the shared prefix removed on the
            // next line.
            val icon = a.findViewById<ImageView>(R.id.iv_order_state).drawable?.let { a.resources.getResourceEntryName(icon(a)) }
            "${o.id} ${text(a, R.id.tv_order_state)} ${icon?.removePrefix("icon_order_state_") ?: "-"}"
        }
        assertEquals("O01 已付定金 -, O02 待付第二笔尾款 -, O03 待付尾款 -, O04 待发货 -, O05 待付款 -, O06 待付款 dfk, " +
            "O07 待转账 dzz, O08 待成团 dct, O09 待发货 dfh, O10 未成团 退款失败 tksb, O11 未成团 退款成功 tkcg, O12 待发货 dfh, " +
            "O13 已退款 ytk, O14 待转账 dzz, O15 待发货 dfh, O16 待发货 dfh, O17 待收货 dsh, O18 已完成 ywc, O19 已关闭 ygb, " +
            "O20 已付定金 yfdj, O21 待付尾款 dfwk", shown)
        // Worked: 50.00 + 100.00 + 186.00 = 336.00, so the 5.00 service fee is outside the shown
        // total.
        assertEquals("￥50.00 ￥100.00 ￥186.00 ￥5.00 ￥336.00 2024-07-01", card)

        // An id the store lacks shows the not-found toast and the empty view.
        val gone = detail("O99")
        assertTrue(waitFor { toast() == "订单不存在或已删除" })
        assertTrue("暂无数据" in texts(gone.window.decorView))
    }

    @Test
    fun orderActionsChangeTheOrderOnTheServer() {
        signIn()
        val p = detail("O17").getPresenter()
        val results = ArrayList<String>()
        // Waits for the list to grow past its size before the call, so each action's success or
        // error message is recorded before the next one starts.
        fun run(action: (String, () -> Unit, (String) -> Unit) -> Unit, id: String) {
            val n = results.size
            action(id, { results += "ok" }, { results += it })
            assertTrue(waitFor { results.size > n })
        }
        run(p::requestConfirmReceipt, "O17")
        run(p::requestCancelOrder, "O17")
        run(p::requestDeleteOrder, "O17")
        run(p::requestApplyRefund, "O16")
        run(p::requestCancelOrder, "O06")
        // O17 is confirmed first (state 5), so cancelling it is refused as not awaiting payment;
        // deleting it still succeeds.
        assertEquals(listOf("ok", "只能取消待付款的订单", "ok", "ok", "ok"), results)
        assertEquals("5 Y", store("O17").let { "${it.orderState} ${it.isDel}" })
        assertEquals("7 1", store("O16").let { "${it.orderState} ${it.refundStatus}" })
        assertEquals("6", store("O06").orderState)
    }
}
