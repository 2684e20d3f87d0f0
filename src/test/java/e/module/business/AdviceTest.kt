/*
 * Exercises the expert's question lists and answer screens: the home tab's pager of fertilizer and
 * crop protection requests, refresh and load-more paging across a dropped request, submitting
 * advice with recommended goods, and the goods sheet. Top-level helpers build on AppTest. until
 * advances the main looper with its clock, find and tap locate shown text, row scrolls a list
 * until a position is bound, open navigates with string extras, home signs in and builds
 * MainActivity, and pickGoods drives the latest dialog. Tasks are added to the StubServer store
 * under its lock, and submitted answers are checked there.
 */
package e.module.business

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SegmentTabLayout
import com.frame.core.code.storage.PreferenceUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zalneno.expert.AppTest
import com.zalneno.expert.activity.MainActivity
import e.module.business.activity.ConfigureFertilizerQADetailActivity
import e.module.business.activity.CropProtectionQADetailActivity
import e.module.business.dialog.RecommendSkuAdapter
import e.module.business.fragment.ConfigureFertilizerQAListFragment
import e.module.business.fragment.CropProtectionQAListFragment
import e.module.business.fragment.QAListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import stub.server.Store
import java.time.Duration

/** Runs the main looper, clock included (animations, refresh headers, dialogs), until [done] holds. */
fun until(ms: Long = 8000, done: () -> Boolean) {
    // Unlike AppTest.waitFor, this moves the looper clock 100 ms per turn and throws on timeout
    // rather than returning false. The 20 ms sleeps let request threads deliver between turns.
    val end = System.currentTimeMillis() + ms
    while (!done()) {
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in time")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/**
 * Depth-first search for an exact text match. A view that is not shown (hidden itself, under a
 * hidden ancestor, or detached) cuts off its whole subtree.
 */
fun View.find(text: String): TextView? = when {
    !isShown -> null
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
    else -> null
}

/** Taps the shown text [text]: its view, or the nearest parent that takes the click. */
fun View.tap(text: String) {
    // The assertion lists the visible texts, so a failed tap shows what was on screen.
    var v: View = find(text) ?: throw AssertionError("no \"$text\" in ${AppTest.texts(this)}")
    // Climbs from the text view to the nearest ancestor that has a click listener.
    while (!v.hasOnClickListeners()) v = v.parent as View
    v.performClick()
}

/**
 * The !! makes a missing id fail at once.
 */
fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
fun Activity.text(id: Int) = v<TextView>(id).text.toString()
/** Taps a view as a user does (ButterKnife takes one tap per main-loop turn). */
fun Activity.click(id: Int) {
    v<View>(id).performClick()
    AppTest.idle()
}

fun RecyclerView.row(i: Int): View {
    // Scrolls only when the position is not bound. Binding happens on a later layout pass, hence
    // the wait.
    if (findViewHolderForAdapterPosition(i) == null) scrollToPosition(i)
    until { findViewHolderForAdapterPosition(i) != null }
    return findViewHolderForAdapterPosition(i)!!.itemView
}
fun RecyclerView.count() = adapter!!.itemCount

/** Opens a route as the app's lists do and builds the screen it starts. */
fun open(path: String, vararg extras: Pair<String, String>): Activity {
    // Each pair becomes a string extra. The screen returned is the next one the application
    // starts.
    ARouter.getInstance().build(path).apply { extras.forEach { withString(it.first, it.second) } }.navigation()
    return AppTest.startedActivity()!!
}

/** The goods sheet now showing: waits for its goods, taps [names] in turn, confirms; gives the goods it listed. */
fun pickGoods(vararg names: String): List<String> {
    // Reads the last dialog shown, so it must run right after the tap that opens the sheet.
    val sheet = ShadowDialog.getLatestDialog().window!!.decorView
    val rv = sheet.findViewById<RecyclerView>(R.id.recyclerView)!!
    // Waits for a bound row with a name view, which means the goods have loaded.
    until { rv.childCount > 0 && rv.getChildAt(0).findViewById<View>(R.id.tv_sku_name) != null }
    // Names in adapter order. Each name to tap is matched by exact skuName.
    val listed = (rv.adapter as RecommendSkuAdapter).data.map { it.skuName }
    // After each tap, waits for adapter updates to settle before the next.
    names.forEach { rv.row(listed.indexOf(it)).performClick(); until { !rv.hasPendingAdapterUpdates() } }
    val chosen = { (0 until rv.childCount).count { rv.getChildAt(it).findViewById<ImageView>(R.id.iv_select)!!.visibility == View.VISIBLE } }
    // Expects at most one ticked row however many names were tapped: two names give 1, none gives
    // 0. This is how the sheet keeps a single pick.
    until { chosen() == names.size.coerceAtMost(1) }
    // Confirms. The returned list lets callers check what the sheet offered.
    sheet.tap("确定")
    return listed
}

/** The main page after a login; its home tab shows the user questions when [community] is set. */
fun home(community: Boolean = false): ActivityController<MainActivity> {
    AppTest.signIn()
    // Saved before MainActivity is built, so the home tab sees it when it is created.
    PreferenceUtils.getInstance().saveParam("showCommunity", community)
    return Robolectric.buildActivity(MainActivity::class.java).setup()
}

/**
 * single() fails if MainActivity holds no QAListFragment or more than one.
 */
val ActivityController<MainActivity>.qa: QAListFragment
    get() = get().supportFragmentManager.fragments.filterIsInstance<QAListFragment>().single()

/**
 * Pages are child fragments of the QA fragment. With two pages, the ViewPager's default offscreen
 * limit of one keeps both created.
 */
inline fun <reified F : Fragment> ActivityController<MainActivity>.page(): F =
    qa.childFragmentManager.fragments.filterIsInstance<F>().single()

fun Fragment.list(): RecyclerView = requireView().findViewById(R.id.recyclerView)!!

class AdviceTest : AppTest() {
    /**
     * A getter, so each use reads the current store.
     */
    private val store get() = StubServer.store()
    /**
     * The button text of every row, binding each through row. An unanswered task then an answered
     * one gives ["去回复", "查看回复"].
     */
    private fun rowState(rv: RecyclerView) = (0 until rv.count()).map { rv.row(it).findViewById<TextView>(R.id.tv_go)!!.text.toString() }

    @Test
    fun homeTabPagesFertilizerAndCropProtectionRequests() {
        // Nine tasks join the two crop protection tasks already listed, 11 in all. The first page
        // shows 10 and load-more brings the 11th.
        synchronized(store) { repeat(9) { store.protectionTasks.add(Store.Task().apply { id = "PT7$it"; expertId = "1002"; memberName = "农户$it"; creationTime = "2024-06-12 09:00:00" }) } }
        val main = home()
        val root = main.qa.requireView()
        val tabs = root.findViewById<SegmentTabLayout>(R.id.tab_layout)!!
        val pager = root.findViewById<ViewPager>(R.id.viewpager)!!
        assertEquals(listOf("配肥问答", "植保问答"), texts(tabs))
        assertEquals(2, pager.adapter!!.count)
        val crop = main.page<CropProtectionQAListFragment>().list()
        until { crop.count() == 10 && crop.row(0).find("用户张三提问") != null }
        // Loads more on the crop protection page while the fertilizer page is current.
        main.page<CropProtectionQAListFragment>().requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.autoLoadMore()
        until { crop.count() == 11 }
        // Tapping the segment moves the pager, and setting the pager moves the segment back: the
        // sync works both ways.
        tabs.tap("植保问答")
        assertEquals(1, pager.currentItem)
        pager.currentItem = 0
        idle()
        assertEquals(0, tabs.currentTab)
    }

    @Test
    fun fertilizerListRefreshesLoadsMoreAndOpensDetail() {
        val main = home()
        val list = main.page<ConfigureFertilizerQAListFragment>()
        val rv = list.list()
        // Two tasks to start with. The second row's name shows binding is done.
        until { rv.count() == 2 && rv.row(1).find("用户李四提问") != null }
        assertEquals(listOf("去回复", "查看回复"), rowState(rv))
        synchronized(store) {
            (3..12).forEach { n ->
                store.fertilizerTasks.add(Store.Task().apply {
                    // %02d pads the number, so n=3 gives "FT603". That task gets a distinct name
                    // to find after the refresh.
                    id = "FT6%02d".format(n); expertId = "1002"; fertilizerApplyId = "FA502"; memberName = if (n == 3) "王五" else "农户$n"; creationTime = "2024-06-12 09:00:00"
                })
            }
        }
        val refresh = list.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
        refresh.autoRefresh()
        // The refresh brings the first 10 of 12 tasks and returns to state None.
        until { rv.count() == 10 && refresh.state == RefreshState.None }
        // Row 2 is FT603, after FT601 and FT602.
        assertEquals("用户王五提问", rv.row(2).findViewById<TextView>(R.id.tv_member_name)!!.text.toString())
        // The first load-more loses its connection. The list stays at 10, but the refresh state
        // must still settle.
        failNext("/api/getExpertFertilizerApplyList")
        refresh.autoLoadMore()
        until { refresh.state == RefreshState.None }
        refresh.autoLoadMore()
        // The retry brings the last two: 10 + 2 = 12.
        until { rv.count() == 12 && refresh.state == RefreshState.None }
        // Ids FT601 to FT612 in order, with no duplicates or gaps after the failure.
        assertEquals((1..12).map { "FT6%02d".format(it) }, list.qaItemList.map { it.id })
        rv.row(2).findViewById<View>(R.id.tv_go)!!.performClick()
        val detail = startedActivity() as ConfigureFertilizerQADetailActivity
        assertEquals("FT603", detail.id)
        until { detail.text(R.id.tv_member_name) == "王五" }
        // answered with no goods recommended: none are saved
        listOf(R.id.et_nitrogen_required, R.id.et_phosphorus_required, R.id.et_potassium_required, R.id.et_fertilization_amount).forEach { detail.v<EditText>(it).setText("5") }
        detail.click(R.id.tv_submit)
        until { detail.isFinishing }
        // Status "1" marks the task answered.
        assertEquals(listOf("1", "[]"), Store.task(store.fertilizerTasks, "FT603").let { listOf(it.status, it.skuList.toString()) })
    }

    @Test
    fun fertilizerAdviceIsSubmittedAndListedAnswered() {
        val main = home()
        val rv = main.page<ConfigureFertilizerQAListFragment>().list()
        until { rv.count() == 2 }
        rv.row(0).findViewById<View>(R.id.tv_go)!!.performClick()
        val d = startedActivity() as ConfigureFertilizerQADetailActivity
        until { d.text(R.id.tv_farmland_name) == "东湖稻田" }
        assertEquals("江苏省-南京市-玄武区-东湖村-东湖村 3 组", d.text(R.id.tv_farmland_address))
        assertEquals(listOf("平原", "防渗渠道", "漫灌", "一年两熟"), listOf(R.id.tv_terrain, R.id.tv_water_conveyance_mode, R.id.tv_irrigation_mode, R.id.tv_cropping_system).map { d.text(it) })
        assertEquals(listOf("水稻", "病虫害", "2022-05-18"), listOf(R.id.tv_crop_name_three, R.id.tv_disaster_condition_three, R.id.tv_seeding_start_time_three).map { d.text(it) })
        assertEquals(listOf("团粒状", "6.5"), listOf(R.id.tv_soil_structure, R.id.tv_ph_value).map { d.text(it) })
        d.click(R.id.tv_submit)
        // With every field empty, the nitrogen check fails first.
        assertEquals("请输入氮含量", toast())
        listOf(R.id.et_nitrogen_required to "12", R.id.et_phosphorus_required to "6", R.id.et_potassium_required to "8", R.id.et_fertilization_amount to "40")
            .forEach { d.v<EditText>(it.first).setText(it.second) }
        d.click(R.id.tv_recommend_sku)
        pickGoods("生物有机肥 40kg")
        assertEquals("已推荐 1 个商品", d.text(R.id.tv_recommend_sku))
        d.click(R.id.tv_submit)
        until { d.isFinishing }
        assertEquals("发布成功", toast())
        // The store keeps the submitted values as strings, with the picked goods' id in skuList.
        val task = Store.task(store.fertilizerTasks, "FT601")
        assertEquals(listOf("1", "12", "6", "8", "40", "[S02]"), listOf(task.status, task.nitrogenRequired, task.phosphorusRequired, task.potassiumRequired, task.fertilizationAmount, task.skuList.toString()))
        // Pause and resume reload the list, after which both rows read as answered.
        main.pause().resume()
        until { rowState(rv) == listOf("查看回复", "查看回复") }
        rv.row(0).findViewById<View>(R.id.tv_go)!!.performClick()
        val answered = startedActivity() as ConfigureFertilizerQADetailActivity
        // An answered task opens without the submit view.
        assertEquals(View.GONE, answered.v<View>(R.id.tv_submit).visibility)
    }

    @Test
    fun cropProtectionAdviceIsSubmittedAndListedAnswered() {
        val main = home()
        // Shows the crop protection page so its rows are laid out.
        main.qa.requireView().tap("植保问答")
        val rv = main.page<CropProtectionQAListFragment>().list()
        until { rv.count() == 2 }
        rv.row(0).findViewById<View>(R.id.tv_go)!!.performClick()
        val d = startedActivity() as CropProtectionQADetailActivity
        until { d.text(R.id.tv_crops_name) == "稻瘟病" }
        assertEquals("张三", d.text(R.id.tv_member_name))
        assertTrue(d.text(R.id.tv_crop_symptoms).startsWith("叶片出现褐色梭形病斑"))
        d.click(R.id.tv_submit)
        // With no advice text, submit stops at this toast. The goods are picked after it.
        assertEquals("请输入建议", toast())
        d.click(R.id.tv_recommend_sku)
        pickGoods("75%三环唑可湿性粉剂 100g")
        assertEquals("已推荐 1 个商品", d.text(R.id.tv_recommend_sku))
        d.v<EditText>(R.id.et_content).setText("发病初期每亩用三环唑 25 克兑水喷雾")
        d.click(R.id.tv_submit)
        until { d.isFinishing }
        assertEquals("发布成功", toast())
        val task = Store.task(store.protectionTasks, "PT801")
        assertEquals(listOf("1", "发病初期每亩用三环唑 25 克兑水喷雾", "[S04]"), listOf(task.status, task.content, task.skuList.toString()))
        main.pause().resume()
        until { rowState(rv) == listOf("查看回复", "查看回复") }
    }

    @Test
    fun goodsSheetListsEachSourceGoodsAndHandsBackOne() {
        signIn()
        // Opened straight from the route after signIn only; MainActivity is not built.
        val cf = open("/e_module_business/ConfigureFertilizerQADetailActivity", "id" to "FT601")
        until { cf.text(R.id.tv_farmland_name).isNotEmpty() }
        cf.click(R.id.tv_recommend_sku)
        // Of the two names tapped, only the last stays picked. The sheet hands back S03, the third
        // listed.
        assertEquals(listOf("复合肥 15-15-15 40kg", "生物有机肥 40kg", "大量元素水溶肥 5kg"), pickGoods("复合肥 15-15-15 40kg", "大量元素水溶肥 5kg"))
        // skuList holds the picked ids as a JSON array string.
        assertEquals("[\"S03\"]", (cf as ConfigureFertilizerQADetailActivity).skuList)
        val ai = open("/e_module_business/CropProtectionQADetailActivity", "id" to "PT801", "applyID" to "PA701")
        ai.click(R.id.tv_recommend_sku)
        // No names: confirming with nothing picked leaves the count at 0.
        assertEquals(listOf("75%三环唑可湿性粉剂 100g", "10%吡虫啉可湿性粉剂 200g"), pickGoods())
        assertEquals("已推荐 0 个商品", ai.text(R.id.tv_recommend_sku))
        val qa = open("/e_module_business/UserQAReplyActivity", "qaID" to "P101")
        qa.click(R.id.tv_qa_goods_content)
        // The Q&A reply sheet lists six goods. The pick is stored in the view's tag as a JSON
        // array string.
        assertEquals(6, pickGoods("10%吡虫啉可湿性粉剂 200g").size)
        assertEquals("[\"S05\"]", qa.v<View>(R.id.tv_qa_goods_content).tag)
    }
}
