/*
 * Hosts the Q&A list pages in a ViewPager under a SegmentTabLayout and keeps the selected tab and
 * page in step. initView creates the child fragments through ARouter paths. It then drops the user
 * Q&A page unless the showCommunity preference is true, so pages and titles both number two or
 * three. Tab taps move the pager through onTabSelect, and swipes move the tab through
 * onPageSelected.
 */
package e.module.business.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.frame.core.code.freme.BaseFragment
import com.frame.core.code.storage.PreferenceUtils
import com.gyf.immersionbar.ImmersionBar

import e.module.business.R
import e.module.business.adapter.ViewPagerAdapter

/**
 * Registered under this path so it can be created through ARouter like its child pages.
 */
@Route(path = "/e_module_business/QAListFragment")
class QAListFragment : BaseFragment(), OnTabSelectListener, ViewPager.OnPageChangeListener {

    //region 成员
    //region 设置视图

    /**
     * 设置fragment的内容视图
     * @return 视图的layout的id
     */
    override fun createContentView(): Int {
        return R.layout.fragment_qa_list
    }

    /**
     * The layout must contain barView, which ImmersionBar uses as the status bar view, with dark
     * status bar text.
     */
    override fun initStatusBar(fragment: Fragment) {
        ImmersionBar.with(fragment)
            .statusBarDarkFont(true, 0.2f)
            .statusBarView(R.id.barView)
            .init()
    }

    //endregion


    //region 初始化
    private val fragmentList: ArrayList<Fragment> = arrayListOf()

    /**
     * 根据保存的实例来初始化
     * @param savedInstanceState 存放实例的bundle
     */
    override fun initView(savedInstanceState: Bundle?) {
        //页面集合
        fragmentList.clear()
        // The list is cleared first so a repeated initView does not append duplicates. Insertion
        // order fixes page order: 0 fertilizer, 1 crop protection, 2 user, matching the tabTitle
        // entries.
        fragmentList.add(ARouter.getInstance().build("/e_module_business/ConfigureFertilizerQAListFragment").navigation() as Fragment)
        fragmentList.add(ARouter.getInstance().build("/e_module_business/CropProtectionQAListFragment").navigation() as Fragment)
        // The user page is added last, so removeLast below drops exactly this page.
        fragmentList.add(ARouter.getInstance().build("/e_module_business/UserQAListFragment").apply {
            withString("memberID", "")
        }.navigation() as Fragment)
        //标题名称
        LogUtils.e("asdasdas  ${!PreferenceUtils.getInstance().getBooleanParam("showCommunity", false)}")
        // takeUnless turns false into a non-null value: with showCommunity false, the last page is
        // removed and two titles are used. With true it yields null, so the elvis branch keeps all
        // three pages and three titles.
        val tabTitle: Array<String> = PreferenceUtils.getInstance().getBooleanParam("showCommunity", false).takeUnless { it }?.let {
            fragmentList.apply { removeLast() }
            arrayOf("配肥问答", "植保问答")
        } ?: arrayOf("配肥问答", "植保问答", "用户问答")
        //TabLayout
        requireView().findViewById<SegmentTabLayout>(R.id.tab_layout).setTabData(tabTitle)
        // The tab listener and the page listener added below together keep the tab and the pager
        // on the same index.
        requireView().findViewById<SegmentTabLayout>(R.id.tab_layout).setOnTabSelectListener(this)
        //ViewPager
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = ViewPagerAdapter(childFragmentManager, fragmentList)
        requireView().findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(this)
    }

    //endregion


    //region 滑动事件

    /**
     * 选中页面
     * @param position 位置
     */
    override fun onTabSelect(position: Int) {
        // The tab index equals the page index because titles and fragmentList are built in the
        // same order.
        requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = position
    }

    /**
     * Required by OnTabSelectListener, and reselecting a tab does nothing.
     */
    override fun onTabReselect(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * 选中TabPager
     * @param position 位置
     */
    override fun onPageSelected(position: Int) {
        // Keeps the highlighted tab on the page reached by swiping.
        requireView().findViewById<SegmentTabLayout>(R.id.tab_layout).currentTab = position
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    //endregion
    //endregion
}
