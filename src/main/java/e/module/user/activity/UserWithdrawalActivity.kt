/*
 * Shows the user's withdrawal records in a list with pull-to-refresh and load-more paging. The
 * page counter drives which page the presenter is asked for. A refresh resets it to 1, and a
 * load-more raises it before the request. When a result arrives, page 1 replaces the rows and
 * later pages are appended. An empty first page or a failed request steps the counter back, so the
 * next load-more asks for that page again.
 */
package e.module.user.activity

import android.os.Bundle
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.frame.core.code.freme.BaseMVPActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import e.module.user.R
import e.module.user.adapter.UserWithdrawAdapter
import e.module.user.bean.WithdrawalRecordsAPIBean.DataSet.WithdrawalItemBean
import e.module.user.contract.UserWithdrawalContract
import e.module.user.presenter.UserWithdrawalPresenter

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_user_withdrawal.*

@Route(path = "/e_module_user/UserWithdrawalActivity")
class UserWithdrawalActivity : BaseMVPActivity<UserWithdrawalPresenter>(), UserWithdrawalContract.View,
    OnRefreshLoadMoreListener {

    // The adapter holds this same list, so every change here must be followed by
    // notifyDataSetChanged.
    var list: ArrayList<WithdrawalItemBean> = arrayListOf()
    lateinit var adapter: UserWithdrawAdapter
    // The last page requested. It is raised before the request is sent, so a callback reads the
    // page it asked for.
    var page = 1

    override fun createContentView(): Int = R.layout.activity_user_withdrawal

    override fun initView(savedInstanceState: Bundle?) {
        adapter = UserWithdrawAdapter(list)
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_common_empty_view, null))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        refreshLayout.setOnRefreshLoadMoreListener(this)
        // Starts the first load by triggering onRefresh, which requests page 1.
        refreshLayout.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        presenter.requestWithdrawalList(currentPage = page)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        presenter.requestWithdrawalList(currentPage = page)
    }

    override fun onRequestWithdrawalListFinish(list: ArrayList<WithdrawalItemBean>) {

        if (page == 1) {
            this.list.clear()
        }
        // An empty first page drops the counter to 0. The next load-more then asks for page 1
        // again instead of page 2.
        if (page == 1 && list.isEmpty()) {
            page--
        }

        // Both are called because the callback does not track whether a refresh or a load-more is
        // running.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        this.list.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun onRequestWithdrawalListError(error: String) {
        // Only a first-page error shows a toast and clears the rows so the empty view appears. A
        // load-more error keeps the rows already shown and steps the page back.
        if (page == 1) {
            page--
            ToastUtils.showLong(error)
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
