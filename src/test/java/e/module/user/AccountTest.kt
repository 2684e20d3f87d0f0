/*
 * Checks the expert's balance, withdrawal records and questions-for-me screens against the stub
 * server's store. The screens are opened from the mine page after signIn(). settle() advances the
 * main looper 300 ms per poll, so refresh layouts, dialogs and success tips can finish between
 * checks. Rows are read only once their holders are laid out. Records seeded under the store's
 * lock decide the page counts the asserts expect.
 */
package e.module.user

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.frame.core.code.storage.PreferenceUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zalneno.expert.AppTest
import e.module.user.activity.UserBalanceActivity
import e.module.user.activity.UserWithdrawalActivity
import e.module.user.fragment.AskMeQAListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stub.server.Store
import stub.server.StubServer
import java.time.Duration

class AccountTest : AppTest() {

    /** Like waitFor, but moves the clock on too (refresh animations, dialogs). */
    private fun settle(done: () -> Boolean) = waitFor(10000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); done() }

    /**
     * Only laid-out positions have a holder; !! fails for one not yet laid out.
     */
    private fun row(rv: RecyclerView, i: Int) = texts(rv.findViewHolderForAdapterPosition(i)!!.itemView)

    @Test
    fun balanceShowsBillsAndWithdrawLowersIt() {
        signIn()
        val page = fromMine(R.id.item_pay_account) as UserBalanceActivity
        val rv = page.findViewById<RecyclerView>(R.id.recyclerView)
        val root = page.window.decorView
        // Four bill records for the signed-in expert.
        assertTrue(settle { page.adapter.itemCount == 4 && rv.findViewHolderForAdapterPosition(0) != null })
        assertTrue(texts(root).containsAll(listOf("￥356.80", "￥1280.50")))
        assertTrue(row(rv, 0).containsAll(listOf("单号：PAY202405160018", "收益：3.84", "订单金额：32.0")))
        // Row 2 must be scrolled into view before its holder exists.
        rv.scrollToPosition(2)
        assertTrue(settle { rv.findViewHolderForAdapterPosition(2) != null })
        assertTrue(row(rv, 2).containsAll(listOf("单号：PAY202405210013", "已退款", "订单金额：168.0")))

        click(page.findViewById(R.id.tv_withdraw))
        assertTrue(settle { "提现成功" in texts(root) })
        val me = StubServer.store().expert("1002")
        // Worked: the 356.80 awaiting settlement is withdrawn in full, so it drops to 0 and
        // 1280.50 − 356.80 leaves 923.70.
        assertEquals(0.0, me.amountToBeSettled, 0.001)
        assertEquals(923.7, me.companyBalance, 0.001)
        assertEquals(356.8, StubServer.store().withdrawals[0].withdrawAmount, 0.001)
        // nothing left to withdraw: the server's refusal is shown
        settle { "提现成功" !in texts(root) }
        // With nothing left to settle, a second withdraw gets the server's refusal toast.
        click(page.findViewById(R.id.tv_withdraw))
        assertTrue(settle { toast() == "暂无可提现金额" })
    }

    @Test
    fun withdrawalRecordsPage() {
        signIn()
        val store = StubServer.store()
        synchronized(store) {
            // 12 records are added to the store's one existing record, 13 in all; the first page
            // shows 10.
            repeat(12) {
                store.withdrawals.add(Store.Withdrawal().apply {
                    id = "WX$it"; expertId = "1002"; createTime = "2024-03-%02d 09:00:00".format(it + 1)
                    withdrawAccount = "6228480012345678901"; withdrawAmount = 10.0; status = "1"; remark = "退回 $it"
                })
            }
        }
        val balance = fromMine(R.id.item_pay_account)!!
        tap(balance.findViewById(R.id.headerView), "提现记录")
        val page = startedActivity(balance) as UserWithdrawalActivity
        val rv = page.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(settle { page.adapter.itemCount == 10 && rv.findViewHolderForAdapterPosition(0) != null })
        assertEquals(listOf("6228480012345678901", "2024-05-10 09:00:00", "提现 ￥500.00 已提交，等待打款", "已请求"),
            row(rv, 0).filter { it !in listOf("提现账户", "申请时间", "备注", "状态") })
        val more = page.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // A failed load-more only returns the layout to rest, adding no items.
        failNext("/api/expertGetWithdraw")
        more.autoLoadMore()
        assertTrue(settle { more.state == RefreshState.None })
        more.autoLoadMore()
        // The retry loads the remaining rows and the page counter moves to 2.
        assertTrue(settle { page.adapter.itemCount == 14 })
        assertEquals(2, page.page)
        // The last row is the last seeded record.
        assertEquals("退回 11", page.list.last().remark)
    }

    @Test
    fun questionsForMeSearchPageAndFold() {
        signIn()
        // The community flag is set before opening the mine page.
        PreferenceUtils.getInstance().saveParam("showCommunity", true)
        val store = StubServer.store()
        synchronized(store) {
            repeat(11) {
                // PX0 is inserted at index 0 and the rest are appended, so the long question heads
                // the list.
                store.problems.add(if (it == 0) 0 else store.problems.size, Store.Problem().apply {
                    id = "PX$it"; memberId = "M9"; memberName = "农户$it"; expertId = "1002"; createTime = "2024-07-01 10:00:00"
                    // Repeated 120 times, the text is long enough to fold.
                    problemTitle = "玉米问题$it"; problemContent = if (it == 0) "叶片卷曲发黄，根系发黑。".repeat(120) else "玉米$it"
                })
            }
        }
        val page = fromMine(R.id.item_ask_me) as AskMeQAListActivity
        val rv = page.findViewById<RecyclerView>(R.id.recyclerView)
        // The first page holds 10 of the 13 questions assigned to 1002.
        assertTrue(settle { page.list.size == 10 && rv.findViewHolderForAdapterPosition(1) != null })
        assertTrue(row(rv, 0).containsAll(listOf("农户0", "玉米问题0", "去回复")))
        // Row 1 is the store's existing P101.
        assertTrue(row(rv, 1).containsAll(listOf("张三", "水稻叶片出现褐色梭形病斑怎么办？", "已回答")))

        val content = rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_comment_content)
        // The long text starts expanded, ending in 收起. A tap folds it to …展开 and clears isOpen,
        // and a second tap restores both.
        assertTrue(content.text.endsWith("收起"))
        click(content)
        assertTrue(content.text.endsWith("…展开"))
        assertTrue(!page.list[0].isOpen)
        click(content)
        assertTrue(content.text.endsWith("收起") && page.list[0].isOpen)

        val layout = page.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        layout.autoLoadMore()
        // Load-more adds the remaining 3, giving 13.
        assertTrue(settle { page.list.size == 13 && layout.state == RefreshState.None })

        page.findViewById<EditText>(R.id.et_search).setText("小麦")
        click(page.findViewById(R.id.btn_search))
        // Searching 小麦 leaves only the stored P102.
        assertTrue(settle { page.list.map { it.id } == listOf("P102") })
    }
}
