/*
 * Shows the fertilizer-configuration Q&A list as a paged RecyclerView inside a pull-to-refresh
 * layout, and opens a detail screen when an item is tapped. Pull-down and every onResume go
 * through onRefresh, which resets page to 1. Pull-up increments page. Both send the stored token
 * and the page to the presenter. The presenter answers through onRequestQAListFinish or
 * onRequestQAListError, which adjust page, edit qaItemList in place, close both indicators and
 * notify the adapter. adapter is lateinit and is only set in initView, so those handlers depend on
 * initView having run first.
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
import e.module.business.contract.ConfigureFertilizerQAListContract
import e.module.business.presenter.ConfigureFertilizerQAListPresenter

/**
 * QAListFragment creates this fragment from this exact path string, so the two must match.
 */
@Route(path = "/e_module_business/ConfigureFertilizerQAListFragment")
class ConfigureFertilizerQAListFragment : BaseMVPFragment<ConfigureFertilizerQAListPresenter>(), ConfigureFertilizerQAListContract.View, OnRefreshLoadMoreListener {

    //region 成员
    //region 设置视图

    /**
     * 设置fragment的内容视图
     * @return 视图的layout的id
     */
    override fun createContentView(): Int {
        // The layout must provide the recyclerView and refreshLayout ids, which are looked up
        // through requireView on every use.
        return R.layout.fragment_configure_fertilizer_qa_list
    }

    //endregion


    //region 初始化
    lateinit var adapter: QAListAdapter
    /**
     * The click handler indexes this list by the tapped position, so the handlers change it in
     * place with clear and addAll and then call notifyDataSetChanged.
     */
    var qaItemList = ArrayList<QAItemBean>()

    /**
     * 根据保存的实例来初始化
     * @param savedInstanceState 存放实例的bundle
     */
    override fun initView(savedInstanceState: Bundle?) {
        //Recyclerview
        adapter = QAListAdapter(qaItemList) {
            // it is the tapped position. The extras are id, applyID taken from fertilizerApplyId,
            // and status converted with toInt. They are read at tap time, so they match the latest
            // loaded items.
            ARouter.getInstance().build("/e_module_business/ConfigureFertilizerQADetailActivity")
                .withString("id", qaItemList[it].id)
                .withString("applyID", qaItemList[it].fertilizerApplyId)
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
    //页数
    var page = 1

    /**
     * Each resume reloads from page 1, so coming back from the detail screen shows fresh data and
     * drops any pages loaded earlier.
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
        // One callback serves both refresh and load-more, so both indicators are closed. The chain
        // above only changes page when page is 1 and the result is empty. In that case page
        // becomes 0, and the next pull-up asks for page 1 again. An empty page 3 leaves page at 3.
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
            // Only a page 1 error shows the message and empties the list. Errors on later pages
            // step the page back, close the indicators and keep the items already shown.
            qaItemList.clear()
        } ?: run { page -= 1 }
        //关闭下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        // Example: a failed page 3 sets page to 2, so the next pull-up retries page 3. A failed
        // page 1 leaves page at 0, and the next pull-up requests page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        //刷新RecylerView
        adapter.notifyDataSetChanged()
    }

    //endregion
    //endregion
}
