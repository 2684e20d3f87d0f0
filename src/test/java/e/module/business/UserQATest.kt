/*
 * Drives the user Q&A screens against the stub server's shared store: the list fragment reached
 * from the community home, the detail thread with its reply and delete dialogs, the reply form,
 * and the publish form. Each test seeds or reads the store inside synchronized(store). It then
 * acts through the views and checks both what is shown and what the store now holds. The reply and
 * delete helpers press a row's button and fill or confirm the dialog that opens in the detail
 * window. They leave the wait for the result to the caller.
 */
package e.module.business

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zalneno.expert.AppTest
import e.module.business.activity.UserQADetailActivity
import e.module.business.activity.UserQAPublishActivity
import e.module.business.activity.UserQAReplyActivity
import e.module.business.fragment.UserQAListFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import stub.server.Store

class UserQATest : AppTest() {
    /**
     * A getter, so each use calls StubServer.store() again instead of keeping one reference from
     * construction.
     */
    private val store get() = StubServer.store()

    @Test
    fun userQuestionsSearchPageAndOpen() {
        synchronized(store) {
            // The asserts below expect 13 listed problems in all, the 8 seeded here plus 5 already
            // in the store. The first page shows 10 and one load-more adds the last 3.
            repeat(8) { n ->
                store.problems.add(Store.Problem().apply {
                    id = "P2$n"; memberId = "M2009"; memberName = "孙七"; problemTitle = "果树问题$n"; problemContent = "问题$n"; createTime = "2024-06-01 08:00:00"
                })
            }
        }
        val main = home(community = true)
        val tabs = main.qa.requireView()
        // Three tabs in this order; only the third is exercised here.
        assertEquals(listOf("配肥问答", "植保问答", "用户问答"), texts(tabs.findViewById(R.id.tab_layout)!!))
        tabs.tap("用户问答")
        val page = main.page<UserQAListFragment>()
        val rv = page.list()
        until { rv.count() == 10 }
        val refresh = page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
        refresh.autoLoadMore()
        // The state check makes the wait also cover the load-more animation finishing, not just
        // the row count.
        until { rv.count() == 13 && refresh.state == RefreshState.None }
        page.requireView().findViewById<EditText>(R.id.et_search)!!.setText("不存在的问题")
        page.requireView().tap("搜索")
        // A search with no match shows the empty toast. The wait also requires the refresh layout
        // to be at rest before the next search starts.
        until { toast() == "暂无相关问题" && refresh.state == RefreshState.None }
        page.requireView().findViewById<EditText>(R.id.et_search)!!.setText("水稻")
        page.requireView().tap("搜索")
        // Only the store's existing problem P101 matches; the seeded titles don't contain the
        // search word.
        until { rv.count() == 1 && rv.row(0).find("水稻叶片出现褐色梭形病斑怎么办？") != null }
        rv.row(0).performClick()
        val detail = startedActivity() as UserQADetailActivity
        // The clicked row hands its problem id to the detail screen.
        assertEquals("P101", detail.id)
        until { detail.text(R.id.tv_qa_title) == "水稻叶片出现褐色梭形病斑怎么办？" }
    }

    /**
     * The input box exists only once the button's dialog is showing, so the wait for it comes
     * before setText. It is looked up on the activity's decor view.
     */
    private fun reply(d: UserQADetailActivity, row: View, button: Int, text: String) {
        row.findViewById<View>(button)!!.performClick()
        val decor = d.window.decorView
        until { decor.findViewById<EditText>(R.id.txt_input) != null }
        decor.findViewById<EditText>(R.id.txt_input)!!.setText(text)
        decor.tap("确认")
    }

    /**
     * Deletion needs the confirmation dialog's text to appear before its confirm button can be
     * tapped.
     */
    private fun delete(d: UserQADetailActivity, row: View, button: Int) {
        row.findViewById<View>(button)!!.performClick()
        until { d.window.decorView.find("你确定要删除吗？") != null }
        d.window.decorView.tap("确定")
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // the replies get the height the question leaves
    fun questionThreadRepliesCommentsAndDeletes() {
        signIn()
        val d = open("/e_module_business/UserQADetailActivity", "id" to "P101") as UserQADetailActivity
        val rv = d.v<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // Three rows for P101: its one expert reply at row 0 and the two comments under it.
        until { rv.count() == 3 }
        assertEquals("已回答  1条回答", d.text(R.id.tv_reply_status))
        assertTrue(texts(rv.row(1)).contains("谢谢专家，下雨天能打药吗？"))
        d.click(R.id.iv_qa_image)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        // A live reference into the store, so later asserts see the comments the actions add or
        // remove.
        val r201 = store.problem("P101").expertReplyList[0]

        // Replying from comment row 1 appends the third comment (index 2) and a fourth row.
        reply(d, rv.row(1), R.id.tv_replay_comment_two, "雨停叶干后再喷")
        until { rv.count() == 4 }
        assertEquals("雨停叶干后再喷", r201.replyCommentsList[2].commentsContent)
        // Replying from the reply row itself appends at index 3, authored by the signed-in user
        // 1002.
        reply(d, rv.row(0), R.id.tv_replay_comment_one, "间隔七天再喷一次")
        until { rv.count() == 5 }
        assertEquals(listOf("1002", "间隔七天再喷一次"), r201.replyCommentsList[3].let { listOf(it.userId, it.commentsContent) })

        // Row 1's delete button is hidden, while row 2, the comment just added, is deleted through
        // its own.
        assertEquals(View.GONE, rv.row(1).findViewById<View>(R.id.tv_delete_comment_two)!!.visibility)
        delete(d, rv.row(2), R.id.tv_delete_comment_two)
        until { rv.count() == 4 }
        assertTrue(r201.replyCommentsList.none { it.id == "C302" })
        // Deleting the reply removes its whole thread. The status drops to 0 answers and the
        // store's reply list empties.
        delete(d, rv.row(0), R.id.tv_delete_comment_one)
        until { d.text(R.id.tv_reply_status) == "待回答  0条回答" }
        assertTrue(store.problem("P101").expertReplyList.isEmpty())

        d.v<View>(R.id.headerView).tap("回复")
        val r = startedActivity() as UserQAReplyActivity
        // An empty submit is refused and the form stays open.
        r.v<View>(R.id.headerView).tap("提交")
        assertTrue(!r.isFinishing)
        r.v<EditText>(R.id.et_qa_content).setText("建议喷施三环唑")
        r.click(R.id.tv_qa_goods_content)
        pickGoods("75%三环唑可湿性粉剂 100g")
        r.v<View>(R.id.headerView).tap("提交")
        assertTrue(r.isFinishing)
        // The form's result is handed to the detail screen by hand through its shadow, which then
        // reloads to one answer.
        shadowOf(d).receiveResult(r.intent, shadowOf(r).resultCode, shadowOf(r).resultIntent)
        until { d.text(R.id.tv_reply_status) == "已回答  1条回答" && rv.count() == 1 }
        val added = store.problem("P101").expertReplyList[0]
        // The stored reply keeps the picked product as its sku list, [S04].
        assertEquals(listOf("1002", "建议喷施三环唑", "[S04]"), listOf(added.expertId, added.expertReply, added.skuList.toString()))
    }

    @Test
    fun publishQuestionReachesServer() {
        signIn()
        val a = Robolectric.buildActivity(UserQAPublishActivity::class.java).setup().get()
        a.v<View>(R.id.headerView).tap("发布")
        // An empty title is refused before any request is sent.
        assertEquals("请输入问答标题", toast())
        a.v<EditText>(R.id.et_qa_title).setText("苹果树腐烂病怎么治？")
        a.v<EditText>(R.id.et_qa_content).setText("树干出现红褐色病斑，有酒糟味。")
        a.v<View>(R.id.headerView).tap("发布")
        until { a.isFinishing }
        assertEquals("发布成功", toast())
        // The new problem is expected at index 0, ahead of every stored one.
        val p = store.problems[0]
        assertEquals(listOf("苹果树腐烂病怎么治？", "树干出现红褐色病斑，有酒糟味。", "1002"), listOf(p.problemTitle, p.problemContent, p.memberId))
    }
}
