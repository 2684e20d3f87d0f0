/*
 * Opens the personal-info screen from the Mine page and waits for the expert name loaded from the
 * stub server. It checks the other fields, the joined category path and that the qualification
 * hint is hidden while the grid holds two images. Tapping an image must then show a
 * FullScreenDialog.
 */
package e.module.user

import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.zalneno.expert.AppTest
import e.module.user.activity.UserInfoShowActivity
import lib.common.dialog.core.FullScreenDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class UserInfoShowTest : AppTest() {
    @Test
    fun profileShowsExpertCategoriesAndQualificationImages() {
        signIn()
        val page = fromMine(R.id.item_personal_info) as UserInfoShowActivity
        val text = { id: Int -> page.findViewById<TextView>(id).text.toString() }
        assertTrue(waitFor { text(R.id.et_expert_name) == "王农艺" })
        assertEquals("王建国 13800000002 6228480012345678901 15",
            listOf(R.id.et_expert_real_name, R.id.et_expert_phone, R.id.et_expert_account_no, R.id.et_work_life).joinToString(" ") { text(it) })
        assertEquals("粮食作物 > 水稻 > 病害防治", text(R.id.tv_expert_category))
        assertEquals(View.GONE, page.findViewById<View>(R.id.tv_expert_qualification).visibility)
        val grid = page.findViewById<GridView>(R.id.gv_qualification_image)
        assertEquals(2, grid.adapter.count)

        // performItemClick with a freshly built view for position 1 runs the grid's item click
        // listener without a touch event.
        grid.performItemClick(grid.adapter.getView(1, null, grid), 1, 1)
        val viewer = ShadowDialog.getLatestDialog()
        assertTrue(viewer is FullScreenDialog && viewer.isShowing)
    }
}
