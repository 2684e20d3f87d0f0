/*
 * Shows one filtered list of the user's orders with pull-to-refresh and load-more paging. initView
 * builds the adapter over the list field, wires the refresh layout and loads the first page.
 * onRefresh and onLoadMore set page and ask the presenter for that page. The View callbacks then
 * clear or append to list, adjust page and stop both refresh indicators. Tapping a row or an
 * item's action both open the order detail screen with the item's id. status and assembleStatus
 * are filters injected by the router from the launching page.
 */
package e.module.order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.frame.core.code.annotation.RouterTransfer
import com.frame.core.code.freme.BaseMVPFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import e.module.order.R
import e.module.order.adapter.OnOrderItemClickListener
import e.module.order.adapter.OrderListAdapter
import e.module.order.bean.OrderListItemBean
import e.module.order.contract.OrderListContract
import e.module.order.presenter.OrderListPresenter

/**
 * 订单列表 (子Fragment)
 */
@RouterTransfer(onTransfer = true)
@Route(path = "/e_module_order/OrderListFragment")
class OrderListFragment : BaseMVPFragment<OrderListPresenter>(), OrderListContract.View,
    OnItemClickListener, OnRefreshLoadMoreListener, OnOrderItemClickListener {

    /**
     * Assigned in initView; using it before then throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: OrderListAdapter

    // 上个页面传递过来的参数
    @JvmField
    @Autowired(name = "status")
    var status = ""

    // 上个页面传递过来的参数
    @JvmField
    @Autowired(name = "assembleStatus")
    var assembleStatus = ""

    /**
     * Rows shown by the adapter. The result callbacks edit this list and then call
     * notifyDataSetChanged, and onItemClick indexes it by position.
     */
    val list = ArrayList<OrderListItemBean>()
    /**
     * Page last requested, starting at 1. It can drop to 0 after an empty or failed first page, so
     * the next load-more asks for page 1 again.
     */
    var page = 1

    override fun createContentView(): Int = R.layout.fragment_order_list

    override fun openLazyLoading(): Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        adapter = OrderListAdapter(list, this)
        // Shown by the adapter when list is empty, for example after a failed refresh clears it.
        adapter.setEmptyView(LayoutInflater.from(requireContext()).inflate(R.layout.layout_common_empty_view , null))

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)

        // The first load calls onRefresh directly, so page is reset to 1 before the first request.
        onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The view null check skips the reload when visibility changes before the layout exists.
        // Otherwise autoRefresh runs the refresh listener, which reloads page 1.
        if(isVisibleToUser && view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null){
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position is used straight as an index into list, which assumes rows and list stay in
        // step.
        ARouter.getInstance().build("/e_module_order/OrderDetailActivity")
            .withString("orderId" , list[position].id).navigation()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting page to 1 makes the result callback clear the old rows instead of appending.
        page = 1
        presenter.requestOrderList(
            currentPage = page,
            assembleStatus = assembleStatus,
            status = status
        )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request is sent; the error callback steps it back.
        page++
        presenter.requestOrderList(
            currentPage = page,
            assembleStatus = assembleStatus,
            status = status
        )
    }

    // 请求订单列表接口结果
    override fun onRequestOrderListFinish(dataList: ArrayList<OrderListItemBean>) {
        // Example: a refresh returns no items, so the list is cleared and page goes from 1 to 0. A
        // later load-more then requests page 1 again.
        if(page == 1){
            list.clear()
            if(dataList.isEmpty()){
                page--
            }
        }
        // Both indicators are stopped because the callback cannot tell whether a refresh or a
        // load-more started the request.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        // After the clear above, page 1 replaces the rows; later pages append.
        list.addAll(dataList)
        adapter.notifyDataSetChanged()
    }

    // 请求订单列表接口错误
    override fun onRequestOrderListError(error: String) {
        // A failed refresh empties the list and leaves page at 0.
        if(page == 1){
            page --
            list.clear()
        } else {
            // The failed page is asked for again by the next load-more
            page--
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        adapter.notifyDataSetChanged()
    }

    /**
     * 订单列表每个项目 操作点击事件回调
     */
    override fun onOrderItemClick(state: String, itemBean: OrderListItemBean) {
        // state is ignored; every action opens the same detail screen as a row tap.
        ARouter.getInstance().build("/e_module_order/OrderDetailActivity")
            .withString("orderId" , itemBean.id).navigation()
    }
}
