/*
 * Runs the expert's audit flow, from the profile entry form through the verify-status page,
 * against the stub server. Each test signs in with a given token, id and audit value, then lets
 * the app's route guards pick the first screen. Small helpers pump the Robolectric main looper
 * until a condition holds, find views by type, tap list rows with real touch events and read the
 * next started screen. The tests check form validation, the bank, area and category pickers, image
 * picking and upload, and submitting or saving. They also check refreshing the status,
 * resubmitting and logging out, including an expired token.
 */
package e.module.user

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.frame.core.code.storage.PreferenceUtils
import com.ypx.imagepicker.bean.ImageItem
import com.zalneno.expert.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

class ProfileTest : AppTest() {

    /**
     * Each poll advances the main looper by 300 ms of simulated time before checking, so posted
     * work and animations move on between checks; the result is waitFor's, with a limit of 10000.
     */
    private fun settle(done: () -> Boolean) = waitFor(10000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); done() }

    /**
     * Depth-first search: the view itself is tested first, then each child in order, and the first
     * match wins; null if no view of that type exists.
     */
    private fun <T : View> find(v: View, type: Class<T>): T? = if (type.isInstance(v)) type.cast(v) else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    /** A finger tap on the row of [list] that shows [item]. */
    private fun pick(list: ListView, item: String) {
        // The result of settle is not checked here; if the row never shows, first() on the next
        // line throws instead.
        settle { (0 until list.childCount).any { item in texts(list.getChildAt(it)) } }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { item in texts(it) }
        // A down and an up at the row's centre go through the ListView's own touch handling, so
        // its item click fires as for a real finger.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, row.left + row.width / 2f, row.top + row.height / 2f, 0))
        }
        // One second of looper time lets the dialog react, for example by loading the next level
        // of the area picker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The next screen [from] starts; [frame] runs on each poll (e.g. a draw pass for DialogX's tip animation). */
    private fun next(from: Activity, frame: () -> Unit = {}): String? {
        var intent: Intent? = null
        settle {
            frame()
            // the picker's implicit GET_CONTENT intent may still be queued: only a screen of the app counts
            intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(from).nextStartedActivity }
                .firstOrNull { it.component != null }
            intent != null
        }
        // Gives the simple class name of the screen, or null if none started within the settle
        // limit.
        return intent?.component?.className?.substringAfterLast('.')
    }

    private fun rowOf(rv: RecyclerView, i: Int): View {
        // Waits until the row is bound, because findViewHolderForAdapterPosition returns null
        // before layout.
        settle { rv.findViewHolderForAdapterPosition(i) != null }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Signs the expert in and starts the main page as the launcher does; the route guards pick the screen. */
    private fun start(token: String, id: String, audit: Int): Activity {
        signIn(token, id, audit)
        // Navigation is started without a context, so the started activity is read from the
        // application in the next line.
        ARouter.getInstance().build("/e_module_app/MainActivity").navigation()
        return startedActivity()!!
    }

    @Test
    fun profileEntryPicksUploadsAndSubmits() {
        // Expert 1000 with audit 0 lands on the entry form, whose phone field is filled in when
        // the form loads.
        val page = start("token-e0", "1000", 0)
        val root = page.window.decorView
        assertTrue(settle { page.findViewById<EditText>(R.id.et_expert_phone).text.toString() == "13800000000" })
        tap(root, "提交")
        // With every field empty, submit stops at the expert-name check first.
        assertEquals("请输入专家名称", toast())
        mapOf(R.id.et_expert_name to "张专家", R.id.et_expert_real_name to "张三", R.id.et_expert_id_card to "110101199001011234",
            R.id.et_expert_email to "zhang@example.com", R.id.et_expert_account_no to "6222020012345678",
            R.id.et_expert_address to "玄武区 1 号", R.id.et_work_life to "6", R.id.et_expert_ise to "水稻病害",
            R.id.et_expert_brief to "十年水稻病虫害防治经验，服务农户上千户。").forEach { (id, v) -> page.findViewById<EditText>(id).setText(v) }

        click(page.findViewById(R.id.tv_select_bank))
        assertTrue(settle { "请选择银行信息" in texts(root) })
        pick(find(root, ListView::class.java)!!, "中国工商银行")
        tap(root, "确定")
        settle { page.findViewById<TextView>(R.id.tv_expert_bank_code).text.toString() == "中国工商银行" }
        assertEquals("中国工商银行", page.findViewById<TextView>(R.id.tv_expert_bank_code).text.toString())

        click(page.findViewById(R.id.tv_select_area))
        // The area dialog reuses one list: three taps drill down from province to city to
        // district, and the choice is shown joined with "-".
        val area = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.lv_city_picker)
        listOf("江苏省", "南京市", "玄武区").forEach { pick(area, it) }
        assertEquals("江苏省-南京市-玄武区", page.findViewById<TextView>(R.id.tv_select_area).text.toString())

        click(page.findViewById(R.id.tv_select_category))
        val sheet = ShadowDialog.getLatestDialog()
        val left = sheet.findViewById<RecyclerView>(R.id.rv_left)
        val right = sheet.findViewById<RecyclerView>(R.id.rv_right)
        // The right list first shows the three entries of the first left category; after row 2 on
        // the left is picked it shows two. One entry is picked from each, and the server later
        // stores C11 and C31.
        assertTrue(settle { right.adapter!!.itemCount == 3 })
        click(rowOf(right, 0))
        click(rowOf(left, 2))
        assertTrue(settle { right.adapter!!.itemCount == 2 })
        click(rowOf(right, 0))
        click(sheet.findViewById(R.id.tv_ok))
        assertEquals("粮食作物 >  水稻植物保护 >  病害防治", page.findViewById<TextView>(R.id.tv_expert_category).text.toString())
        tap(root, "提交")
        // With the text fields and pickers filled, submit now stops at the missing qualification
        // images.
        assertEquals("请选择上传资质图片", toast())

        // Two 400 by 300 PNGs are written into the cache, with pixels computed from x, y and n so
        // the two files differ.
        val files = (1..2).map { n ->
            File(page.cacheDir, "dcim/cert$n.png").also { f ->
                f.parentFile!!.mkdirs()
                ImageIO.write(BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).apply {
                    for (x in 0 until 400) for (y in 0 until 300) setRGB(x, y, (x * 7919 + y * 104729 + n) * 2654435761L.toInt())
                }, "png", f)
            }
        }
        click(page.findViewById(R.id.tv_update_qualification))
        val ask = ShadowDialog.getLatestDialog()
        assertTrue("相机与相册权限使用说明" in texts(ask.window!!.decorView))
        // Confirming the explanation dialog asks for permissions; the result is then delivered by
        // hand, and an all-zero array means every permission is PERMISSION_GRANTED.
        click(ask.findViewById(R.id.tv_permission_describe_confirm))
        val req = shadowOf(page).lastRequestedPermission
        page.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, IntArray(req.requestedPermissions.size))
        val pickIntent = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.action)
        // A ClipData with two URIs models a multi-select answer from the picker.
        val chosen = ClipData.newRawUri("", Uri.fromFile(files[0])).apply { addItem(ClipData.Item(Uri.fromFile(files[1]))) }
        shadowOf(page).receiveResult(pickIntent, Activity.RESULT_OK, Intent().apply { clipData = chosen })
        val grid = page.findViewById<GridView>(R.id.gv_qualification_image).adapter
        // Both grid items must end with upload URLs from the stub server in place of the local
        // paths.
        assertTrue(settle { grid.count == 2 && (0 until 2).all { (grid.getItem(it) as ImageItem).path.startsWith("http://cdn.example/upload/") } })
        assertEquals(2, StubServer.store().uploads.size)
        // The picked source files are left as they were: the folder holds just the two written
        // PNGs.
        assertEquals(listOf("cert1.png", "cert2.png"), File(page.cacheDir, "dcim").list()!!.sorted())

        tap(root, "提交")
        assertEquals("VerifyStatusActivity", next(page))
        assertTrue(page.isFinishing)
        val me = StubServer.store().expert("1000")
        // The server record must now show audit "1", the bank code for the picked bank and the
        // area codes of the three picked levels.
        assertEquals(listOf("1", "张专家", "ICBC", "320000", "320100", "320102"),
            listOf(me.auditStatus, me.expertName, me.expertBankCode, me.expertProvince, me.expertCity, me.expertArea))
        assertEquals(listOf("C11", "C31"), me.categoryIds)
        // Image URLs are stored in the same order as the grid shows them.
        assertEquals((0 until 2).map { (grid.getItem(it) as ImageItem).path }, me.imgUrls)
        assertEquals(1, PreferenceUtils.getInstance().getIntParam("audit_status"))
    }

    @Test
    fun profileEntryBackStagesAndLogsOut() {
        val page = start("token-e0", "1000", 0)
        val root = page.window.decorView
        assertTrue(settle { page.findViewById<EditText>(R.id.et_expert_phone).text.isNotEmpty() })
        page.findViewById<EditText>(R.id.et_expert_name).setText("张专家")
        // the category request fails, then finds no top-level categories: the wait closes and the sheet opens empty
        failNext("/api/getExpertCategoryOne")
        click(page.findViewById(R.id.tv_select_category))
        // Waits both for the failure toast and for the "请稍等" wait text to leave the screen.
        assertTrue(settle { toast() == "请求分类失败，稍后重试" && "请稍等" !in texts(root) })
        ShadowDialog.getLatestDialog().dismiss()
        // Removing every category with parentId "0" leaves no top level, so the next open finds an
        // empty list.
        synchronized(StubServer.store()) { StubServer.store().categories.removeIf { it.parentId == "0" } }
        click(page.findViewById(R.id.tv_select_category))
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(settle { "请稍等" !in texts(root) })
        // With no categories the sheet still opens, with an empty left list.
        assertTrue(sheet.isShowing)
        assertEquals(0, sheet.findViewById<RecyclerView>(R.id.rv_left).adapter!!.itemCount)
        sheet.dismiss()
        tap(root, "返回")
        assertTrue(settle { "直接退出信息可能会丢失，是否保存？" in texts(root) })
        click(root.findViewById(com.kongzue.dialogx.R.id.btn_selectPositive))
        // Choosing to save on back sends the typed name to the server while the audit status stays
        // "0".
        assertTrue(settle { StubServer.store().expert("1000").expertName == "张专家" })
        assertEquals("0", StubServer.store().expert("1000").auditStatus)
        assertTrue("保存成功" in texts(root))
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        // Each poll draws the root onto the bitmap canvas, which lets the DialogX tip finish
        // before the page moves on to login.
        assertEquals("LoginActivity", next(page) { root.draw(canvas) })
        assertEquals("", PreferenceUtils.getInstance().getStringParam("token"))
    }

    @Test
    fun verifyStatusFollowsTheServer() {
        val waiting = start("token-e1", "1001", 1)
        val root = waiting.window.decorView
        assertTrue(settle { "审核中，请耐心等待" in texts(root) })
        failNext("/api/getExpertStatus")
        tap(root, "刷新状态")
        // A failed refresh replaces the waiting text with the network error text; tapping that
        // text retries.
        assertTrue(settle { "网络连接失败，请检查网络" in texts(root) && "审核中，请耐心等待" !in texts(root) })
        tap(root, "网络连接失败，请检查网络")
        assertTrue(settle { "审核中，请耐心等待" in texts(root) })
        // Changing the stored status to "2" makes the next refresh return to MainActivity with the
        // approval toast.
        synchronized(StubServer.store()) { StubServer.store().expert("1001").auditStatus = "2" }
        tap(root, "刷新状态")
        assertEquals("MainActivity", next(waiting))
        assertEquals("恭喜您，审核通过", toast())

        // Audit 3 shows the refusal reason, and resubmitting reopens the entry form.
        val refused = start("token-e3", "1003", 3)
        assertTrue(settle { "审核未通过\n资质图片不清晰，请重新上传" in texts(refused.window.decorView) })
        tap(refused.window.decorView, "重新提交")
        assertEquals("UserInfoEnterActivity", next(refused))
    }

    @Test
    fun verifyStatusBackOrExpiredTokenGoesToLogin() {
        val refused = start("token-e3", "1003", 3)
        assertTrue(settle { "重新提交" in texts(refused.window.decorView) })
        tap(refused.window.decorView, "退出登录")
        assertEquals("LoginActivity", next(refused))
        assertEquals("", PreferenceUtils.getInstance().getStringParam("token"))

        // With token-gone the app ends at login with the expiry toast, and member_id is emptied.
        val gone = start("token-gone", "1001", 1)
        assertEquals("LoginActivity", next(gone))
        assertEquals("登录过期，请重新登录", toast())
        assertEquals("", PreferenceUtils.getInstance().getStringParam("member_id"))
    }
}
