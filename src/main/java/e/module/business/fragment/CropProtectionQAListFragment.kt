/*
 * Shows the crop-protection Q&A list as a paged RecyclerView with pull-to-refresh, and routes a
 * tapped item to its detail screen. onRefresh runs on pull-down and on every onResume and sets
 * page back to 1. onLoadMore advances page. Both pass the token from preferences and the page to
 * the presenter. The presenter's success or error callback then fixes page, rewrites qaItemList in
 * place, stops both indicators and refreshes the adapter. These callbacks use the lateinit
 * adapter, so initView must already have set it.
 */
package e.module.business.fragment

import android.os.Bundle
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.frame.core.code.freme.BaseMVPFragment
import com.frame.core.code.storage.PreferenceUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import e.module.business.R
import e.module.business.adapter.QAListAdapter
import e.module.business.bean.QAItemBean
import e.module.business.contract.CropProtectionQAListContract
import e.module.business.presenter.CropProtectionQAListPresenter

/**
 * QAListFragment builds this fragment by this path, so a change here must be mirrored there.
 */
@Route(path = "/e_module_business/CropProtectionQAListFragment")
class CropProtectionQAListFragment : BaseMVPFragment<CropProtectionQAListPresenter>(), CropProtectionQAListContract.View, OnRefreshLoadMoreListener {

    //region 成员
    //region 设置视图

    /**
     * 设置fragment的内容视图
     * @return 视图的layout的id
     */
    override fun createContentView(): Int {
        // This fragment shares the fertilizer list layout, so it relies on the same recyclerView
        // and refreshLayout ids.
        return R.layout.fragment_configure_fertilizer_qa_list
    }

    //endregion


    //region 初始化
    lateinit var adapter: QAListAdapter
    /**
     * Positions from the click handler index straight into this list, which is why the handlers
     * mutate it in place before calling notifyDataSetChanged.
     */
    var qaItemList = ArrayList<QAItemBean>()

    /**
     * 根据保存的实例来初始化
     * @param savedInstanceState 存放实例的bundle
     */
    override fun initView(savedInstanceState: Bundle?) {
        //Recyclerview
        adapter = QAListAdapter(qaItemList) {
            // The tapped position selects the item. Its id, its plantProtectionApplyId as applyID,
            // and its status converted with toInt go to the detail activity.
            ARouter.getInstance().build("/e_module_business/CropProtectionQADetailActivity")
                .withString("id", qaItemList[it].id)
                .withString("applyID", qaItemList[it].plantProtectionApplyId)
                .withInt("status", qaItemList[it].status.toInt())
                .navigation()
        }
        //空容器
        val emptyView = LayoutInflater.from(context)
            .inflate(R.layout.layout_common_empty_view, null)
        adapter.setEmptyView(emptyView)
        //配置RecylerView
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        //刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)
    }

    //endregion


    //region 请求数据
    var page = 1

    /**
     * Each resume restarts at page 1, so the list is reloaded after returning from the detail
     * screen.
     */
    override fun onResume() {
        super.onResume()
        onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
    }

    /**
     * 下拉更新数据，触发页面首次加载
     * @param refreshLayout 刷新块
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        //重新启动
        page = 1
        //Token
        val token = PreferenceUtils.getInstance().getStringParam("token")
        //请求数据
        presenter.requestQAList(token, page)
    }

    /**
     * 上拉刷新加载
     * @param refreshLayout 刷新块
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        //增加页数
        page += 1
        //Token
        val token = PreferenceUtils.getInstance().getStringParam("token")
        //请求数据
        presenter.requestQAList(token, page)
    }

    /**
     * 请求请求问答列表完成
     * @param arrayList 问答条目集合
     */
    override fun onRequestQAListFinish(arrayList: ArrayList<QAItemBean>) {
        //清空旧数据
        page.takeIf { it == 1 }?.apply { qaItemList.clear() }
            //首页若无数据，则页数-1
            .takeIf { arrayList.isEmpty() }?.apply { page -= 1 }
        //关闭下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        // The same callback ends both pull-down and pull-up, so both indicators are finished. Page
        // only changes above when page is 1 and nothing came back: it drops to 0, and the next
        // load-more asks for page 1. An empty later page leaves page unchanged.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        //添加请求的数据
        qaItemList.addAll(arrayList)
        //刷新数据
        adapter.notifyDataSetChanged()
    }

    /**
     * 请求问答列表错误
     * @param error 错误信息
     */
    override fun onRequestQAListError(error: String) {
        //重置页数
        page.takeIf { it == 1 }?.apply {
            //页码减一，防止空数据导致接下来的页数+1
            page -= 1
            //清空旧数据
            ToastUtils.showLong(error)
            // The toast and the clearing happen only for page 1. Later-page errors leave the
            // current items in place and step the page back.
            qaItemList.clear()
        } ?: run { page -= 1 }
        //关闭下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        // Worked case: an error on page 2 returns page to 1, so a retry pull-up asks for page 2
        // again. An error on page 1 leaves page at 0.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        //刷新RecylerView
        adapter.notifyDataSetChanged()
    }

    //endregion
    //endregion
}
