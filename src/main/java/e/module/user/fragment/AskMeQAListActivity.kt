/*
 * Shows a paged, searchable list of question-and-answer items for the stored member id, and opens
 * a detail screen when an item is tapped. Pull-to-refresh, the search button and the first load
 * all reset the page to 1 and ask the presenter for that page with the current search text, while
 * load-more advances the page. The presenter answers through onRequestQAListFinish or
 * onRequestError. Both read the page counter, update the shared list, stop the refresh and
 * load-more animations, and redraw the adapter.
 */
package e.module.user.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.frame.core.code.freme.BaseMVPActivity
import com.frame.core.code.storage.PreferenceUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import e.module.user.R
import e.module.user.R2
import e.module.user.adapter.AskMeQAListAdapter
import e.module.user.bean.QAListItemBean
import e.module.user.contract.AskMeQAListContract
import e.module.user.presenter.AskMeQAListPresenter
import kotlinx.android.synthetic.main.activity_ask_me_qa_list.*

@Route(path = "/e_module_user/AskMeQAListActivity")
class AskMeQAListActivity : BaseMVPActivity<AskMeQAListPresenter>(), AskMeQAListContract.View,
    OnItemClickListener, OnRefreshLoadMoreListener {
    // Number of the last page requested; the callbacks read it to decide whether a result replaces
    // the list or extends it.
    var page: Int = 1
    lateinit var adapter: AskMeQAListAdapter
    // Handed to the adapter in initView and only ever changed in place, so the adapter keeps
    // showing this same instance.
    val list = arrayListOf<QAListItemBean>()

    override fun createContentView(): Int {
        return R.layout.activity_ask_me_qa_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        adapter = AskMeQAListAdapter(list)
        // Shown whenever list is empty, for example after an empty first page or a failed first
        // load.
        adapter.setEmptyView(android.view.LayoutInflater.from(this)
            .inflate(R.layout.layout_common_empty_view, null))

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(this)

        refreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The first load calls onRefresh directly rather than autoRefresh, so it requests page 1
        // without playing the refresh animation.
        onRefresh(refreshLayout)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes list directly because the adapter was built on that same list.
        ARouter.getInstance().build("/e_module_business/UserQADetailActivity")
            .withString("id", list[position].id)
            .navigation()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        presenter.requestQAList(page, et_search.text.toString(), PreferenceUtils.getInstance().getStringParam("member_id"))
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        presenter.requestQAList(page, et_search.text.toString(), PreferenceUtils.getInstance().getStringParam("member_id"))
    }

    @OnClick(R2.id.btn_search)
    fun onSearchClick() {
        // autoRefresh reaches onRefresh through the listener set in initView, so a search always
        // restarts at page 1 with the new text.
        refreshLayout.autoRefresh()
    }

    override fun onRequestQAListFinish(dataList: ArrayList<QAListItemBean>) {
        // On the first page the list is reset; an empty first page steps the page counter back
        if (page == 1) {
            list.clear()
            // Example: an empty first page leaves page 0, so the next load-more asks for page 1
            // again and that result is treated as a first page.
            if (dataList.isEmpty()) page--
        }

        // Both are finished because the callback cannot tell whether a refresh or a load-more
        // started the request.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        list.addAll(dataList)
        adapter.notifyDataSetChanged()
    }

    override fun onRequestError(error: String) {
        if (page == 1) {
            // A failed first page leaves page 0 and an empty list, so the next load-more requests
            // page 1 again.
            page--
            list.clear()
        } else {
            // The failed page is asked for again by the next load-more
            page--
        }

        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.notifyDataSetChanged()
    }
}
