/*
 * Shows a paged, searchable list of one member's questions and opens a question's detail when a
 * row is tapped. The first load, pull-to-refresh and the search button all restart at page 1, and
 * load-more asks for the next page. Each request sends the search box text and memberID to the
 * presenter. The presenter's result or error callback then adjusts the shared page counter,
 * refills list and ends both refresh animations.
 */
package e.module.business.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.frame.core.code.annotation.RouterTransfer
import com.frame.core.code.freme.BaseMVPFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import e.module.business.R
import e.module.business.R2
import e.module.business.adapter.UserQAListAdapter
import e.module.business.bean.QAListItemBean
import e.module.business.contract.UserQAListContract
import e.module.business.presenter.UserQAListPresenter
import kotlinx.android.synthetic.main.fragment_user_qa_list.*

@RouterTransfer(onTransfer = true)
@Route(path = "/e_module_business/UserQAListFragment")
class UserQAListFragment : BaseMVPFragment<UserQAListPresenter>(), UserQAListContract.View,
    OnItemClickListener, OnRefreshLoadMoreListener {

    // ARouter's injection fills this from the route's extras, and @JvmField makes it a plain field
    // the injector can set.
    @JvmField
    @Autowired
    var memberID: String = ""

    lateinit var adapter: UserQAListAdapter

    // onItemClick indexes this by row position, so it must stay in the same order as the adapter's
    // rows.
    val list = arrayListOf<QAListItemBean>()

    override fun createContentView() = R.layout.fragment_user_qa_list

    override fun initView(savedInstanceState: Bundle?) {
        adapter = UserQAListAdapter(list)
        adapter.setEmptyView(
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_common_empty_view, null)
        )
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(this)
        refreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Loads page 1 by the same path as a pull-to-refresh.
        onRefresh(refreshLayout)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ARouter.getInstance()
            .build("/e_module_business/UserQADetailActivity")
            .withString("id", list[position].id)
            .navigation()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        presenter.requestQAList(page, et_search.text.toString(), memberID)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, after page 2 has loaded this asks for page 3.
        page++
        presenter.requestQAList(page, et_search.text.toString(), memberID)
    }

    override fun onRequestQAListFinish(dataList: ArrayList<QAListItemBean>) {
        LogUtils.e("asdsadasdasdas")
        // A first page replaces the list instead of appending to it.
        if(page == 1) {
            list.clear()
            // An empty first page drops page to 0, so the next load-more increments it back to 1
            // and asks for the first page again.
            if(dataList.isEmpty()) page --
        }
        // Both are ended because this callback serves refresh and load-more alike.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        list.addAll(dataList)
        adapter.notifyDataSetChanged()
    }

    override fun onRequestError(error: String) {
        if(page == 1) {
            // page becomes 0, so a following load-more requests page 1.
            page--
            ToastUtils.showLong(error)
            // A failed first page leaves the list empty rather than showing earlier results.
            list.clear()
        } else {
            // The failed page is asked for again by the next load-more
            page--
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.notifyDataSetChanged()
    }

    // The 1-based page last requested; it is 0 after a first page that came back empty or failed.
    var page = 1

    @OnClick(R2.id.searchButton)
    fun onSearchClick() {
        // autoRefresh fires the refresh listener, so a search goes through onRefresh and restarts
        // at page 1 with the current box text.
        refreshLayout.autoRefresh()
    }

}
