/*
 * Lists agency goods and lets each row be shared as a mini program card or opened on the goods
 * detail route. initView builds the adapter on the shared list, wires the refresh layout and
 * starts the first load through onRefresh. The presenter answers through onRequestListFinish or
 * onRequestListError. These use the page field to choose between replacing and extending the list,
 * then stop both refresh animations and notify the adapter.
 */
package e.module.user.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.frame.core.code.freme.BaseMVPActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.sss.share.lib.ShareHelper
import com.sss.share.lib.bean.ShareContentMiniProgram
import com.sss.share.lib.listener.OnShareHelperListener

import e.common.config.value.getStringValue
import e.module.user.R
import e.module.user.adapter.AgencyGoodsAdapter
import e.module.user.bean.ExpertSku
import e.module.user.contract.AgencyGoodsContract
import e.module.user.presenter.AgencyGoodsPresenter

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_agency_goods.*

@Route(path = "/e_module_user/AgencyGoodsActivity")
class AgencyGoodsActivity : BaseMVPActivity<AgencyGoodsPresenter>(), AgencyGoodsContract.View,
    OnRefreshLoadMoreListener,
    OnItemChildClickListener {
    // This is a plain field through @JvmField so that the generated injector can assign it
    // straight from the intent extra.
    @JvmField
    var orderType: Int? = null
    // The adapter is built from this same instance. Results are therefore applied with clear and
    // addAll followed by notifyDataSetChanged, not by reassigning the list.
    var list = arrayListOf<ExpertSku>()
    lateinit var adapter: AgencyGoodsAdapter
    override fun createContentView(): Int {
        return R.layout.activity_agency_goods
    }

    override fun initView(savedInstanceState: Bundle?) {
        adapter = AgencyGoodsAdapter(list)
        adapter.setEmptyView(
            LayoutInflater.from(this).inflate(R.layout.layout_common_empty_view, null)
        )
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshLoadMoreListener(this)
        refreshLayout.setEnableRefresh(false)
        // Both gestures are off, so the listener callbacks run here only through the direct
        // onRefresh call below.
        refreshLayout.setEnableLoadMore(false)
        adapter.setOnItemChildClickListener(this)
        // This must come after the adapter is attached, because the results callbacks notify it.
        onRefresh(refreshLayout)
    }

    // page starts at 1. onRefresh resets it to 1 and onLoadMore increments it before each request.
    var page = 1
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        presenter.requestAgencyGoodsList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        presenter.requestAgencyGoodsList()
    }

    override fun onRequestListFinish(list: ArrayList<ExpertSku>) {
        // first page clears the old items; an empty first page steps the page back
        page.takeIf { it == 1 }?.apply {
            this@AgencyGoodsActivity.list.clear()
        }?.takeIf{
            list.isEmpty()
        }?.let {
            page--
        }
        // Both finish calls run whichever gesture started the load, so neither animation is left
        // spinning.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // This runs after the optional clear, so first-page items replace the old rows and later
        // pages append below them.
        this.list.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun onRequestListError(error: String) {
        // Only a first-page failure shows the toast, empties the list and moves page from 1 to 0.
        // Later failures keep the items and the page.
        page.takeIf { it == 1 }?.let { it ->
            page--
            ToastUtils.showLong(error)
            list.clear()
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.notifyDataSetChanged()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        LogUtils.e("dianjidaole    ", view.id, R.id.iv_share)
        // Rows are read from this activity's list by position. The share icon sends the sku name,
        // the explanation (or an empty string), the image and a mini program path that carries the
        // sku id and the stored member id.
        if (view.id == R.id.iv_share) {
            ShareHelper.getInstance().shareByMiniProgram(
                this,
                ShareContentMiniProgram(
                    list[position].skuName,
                    list[position].skuExplain ?: "",
                    "http://www.shop.example/home",
                    list[position].imgUrl,
                    "pages/detail/index?id=${list[position].id}&expertId=${"member_id".getStringValue()}&share=true",
                    R.mipmap.ic_launcher
                ),
                0,
                object : OnShareHelperListener {
                    override fun onStart() {
                    }

                    override fun onComplete() {
                    }

                    // Of the listener callbacks, only a failure is reported to the user.
                    override fun onError(errorCode: Int, errorMessage: String) {
                        LogUtils.e("asdsadas ", errorCode, errorMessage)
                        ToastUtils.showShort(errorMessage)
                    }

                    override fun onCancel() {
                    }

                }
            )
        } else {
            // Any other child view opens the detail route with the item id, a fixed domain and
            // isTowns "2", the stored token and member id, and the login route path.
            ARouter.getInstance().build("/common_module_goods/GoodsDetailActivity")
                .withString("id", list[position].id)
                .withString("domain","https://api.shop.example")
                .withString("isTowns","2")
                .withString("token","token".getStringValue())
                .withString("memberID","member_id".getStringValue())
                .withString("loginPageRoute","/e_module_login/LoginActivity")
                .navigation()
        }
    }

}
