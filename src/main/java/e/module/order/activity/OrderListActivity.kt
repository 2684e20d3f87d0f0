/*
 * Shows the user's orders as six swipeable tabs. Each page is an order-list fragment obtained by
 * route, with its own status filter passed as string extras. initView builds the fragments in the
 * same order as the tab titles, binds that list to both the pager and the tab strip, then jumps to
 * the tab chosen by index.
 */
package e.module.order.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.frame.config.adapter.DefaultViewPagerAdapter
import com.frame.core.code.annotation.RouterTransfer
import com.frame.core.code.freme.BaseActivity
import e.module.order.R

/**
 * 我的订单
 */
@RouterTransfer(onTransfer = true)
@Route(path = "/e_module_order/OrderListActivity")
class OrderListActivity : BaseActivity() {
    /**
     * The tab titles are All, pending payment, pending group completion, pending shipment, pending
     * receipt and cancelled. Title i labels the fragment added i-th in initView, so both lists
     * must keep the same order.
     */
    private val tabList : Array<String> = arrayOf("全部","待付款","待成团","待发货","待收货","已取消")
    private val fragmentList : ArrayList<Fragment> = arrayListOf<Fragment>()


    /**
     * Marked for ARouter injection and defaults to 0, the All tab. For example, 2 opens the 待成团
     * tab.
     */
    @Autowired
    @JvmField
    var index : Int = 0




    override fun createContentView(): Int {
        return R.layout.activity_order_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The All page is the only one built without status or assembleStatus extras.
        val fragment = ARouter.getInstance().build("/e_module_order/OrderListFragment")
            .navigation() as Fragment
        fragmentList.add(fragment)

        val fragment1 = ARouter.getInstance().build("/e_module_order/OrderListFragment")
            .withString("assembleStatus" , " ")
            .withString("status" , "1")
            .navigation() as Fragment
        fragmentList.add(fragment1)

        // The two group-buy tabs share status "2" and differ only in assembleStatus: "0" for 待成团
        // here and "1" for 待发货 below.
        val fragment2 = ARouter.getInstance().build("/e_module_order/OrderListFragment")
            .withString("assembleStatus" , "0")
            .withString("status" , "2")
            .navigation() as Fragment
        fragmentList.add(fragment2)

        val fragment3 = ARouter.getInstance().build("/e_module_order/OrderListFragment")
            .withString("assembleStatus" , "1")
            .withString("status" , "2")
            .navigation() as Fragment
        fragmentList.add(fragment3)

        val fragment4 = ARouter.getInstance().build("/e_module_order/OrderListFragment")
            .withString("assembleStatus" , " ")
            .withString("status" , "3")
            .navigation() as Fragment
        fragmentList.add(fragment4)

        val fragment5 = ARouter.getInstance().build("/e_module_order/OrderListFragment")
            .withString("assembleStatus" , " ")
            .withString("status" , "6")
            .navigation() as Fragment
        fragmentList.add(fragment5)

        findViewById<ViewPager>(R.id.view_pager).adapter = DefaultViewPagerAdapter(supportFragmentManager,fragmentList)

            // The tab strip gets the same fragment list as the pager, so title positions line up
            // with pages.
            findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(findViewById<ViewPager>(R.id.view_pager),tabList,this,fragmentList)
        // This is set last, after the pager has pages and the tabs are bound, and ViewPager clamps
        // an index outside 0..5 into range.
        findViewById<ViewPager>(R.id.view_pager).currentItem = index

          }

}
