/*
 * Signs in, opens the agency-goods screen from the Mine page and waits until its list holds three
 * goods whose ids match, in order, the sku ids the stub server stores for expert 1002. It then
 * checks the texts of the second row, taps its share icon and expects the missing-WeChat toast.
 * Finally it taps the row and checks the extras the goods-detail screen received, then waits for
 * that screen to load the sku name.
 */
package e.module.user

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.common.goods.activity.GoodsDetailActivity
import com.zalneno.expert.AppTest
import e.module.user.activity.AgencyGoodsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import e.common.config.value.getStringValue
import stub.server.StubServer

class AgencyGoodsTest : AppTest() {
    @Test
    fun agencyGoodsListSharesAndOpensGoodsDetail() {
        signIn()
        val page = fromMine(R.id.item_agency_goods) as AgencyGoodsActivity
        assertTrue(waitFor { page.list.size == 3 })
        assertEquals(StubServer.store().expert("1002").skuIds, page.list.map { it.id })
        val row = page.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(texts(row).containsAll(listOf("75%三环唑可湿性粉剂 100g", "防治稻瘟病，内吸传导", "示例植保科技", "10%")))

        row.findViewById<View>(R.id.iv_share).performClick()
        // The share helper stub gives this message when the WeChat package is not found on the
        // device.
        assertEquals("您还未安装微信客户端", toast())

        row.performClick()
        val detail = startedActivity(page) as GoodsDetailActivity
        // The six values are joined into one string so one assertion shows every mismatch; the
        // token is compared with the stored "token" value as a boolean, so it never appears in the
        // string.
        assertEquals("S04 https://api.shop.example 2 true 1002 /e_module_login/LoginActivity",
            listOf(detail.id, detail.domain, detail.isTowns, detail.token == "token".getStringValue(), detail.memberID, detail.loginPageRoute).joinToString(" "))
        assertTrue(waitFor { detail.detailBean?.sku?.skuName == "75%三环唑可湿性粉剂 100g" })
    }
}
