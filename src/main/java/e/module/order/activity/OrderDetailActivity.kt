/*
 * Shows the details of one order. It sends orderId, an @Autowired route parameter, to
 * OrderDetailPresenter and fills the screen from the OrderInfoAPIBean returned through the View
 * callbacks. initData makes the first request under a loading skeleton, and pull-to-refresh
 * repeats the same request. Both callbacks stop the refresh indicator. On success the screen shows
 * the first commodity, the payment summary, a status label and icon picked by a chain of code
 * checks, and a crowdfunding card. A status combination that matches no branch is passed to the
 * error callback.
 */
package e.module.order.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.frame.core.code.annotation.RouterTransfer
import com.frame.core.code.freme.BaseMVPActivity
import com.frame.core.code.skeleton.hideSkeleton
import com.frame.core.code.skeleton.showEmptySkeleton
import com.frame.core.code.skeleton.showLoadSkeleton
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import e.module.order.R
import e.module.order.bean.OrderInfoAPIBean
import e.module.order.contract.OrderDetailContract
import e.module.order.presenter.OrderDetailPresenter
import kotlinx.android.synthetic.main.activity_order_detail.*
import lib.common.imageloader.ImageLoader

/**
 * 订单详情页面
 */
@RouterTransfer(onTransfer = true)
@Route(path = "/e_module_order/OrderDetailActivity")
class OrderDetailActivity : BaseMVPActivity<OrderDetailPresenter>(), OrderDetailContract.View, OnRefreshListener {

//<editor-fold desc="提取 订单id">

    /*
   * 提取 订单id
   * */
    @JvmField
    @Autowired(name = "orderId")
    var orderId: String = ""

//</editor-fold>


    var detailBean: OrderInfoAPIBean? = null
    /**
     * Taken from the first commodity on each successful load; a null id becomes an empty string.
     */
    var skuID: String = ""
    var skuImage: String = ""


    override fun createContentView(): Int {
        return R.layout.activity_order_detail
    }

    /**
     * Load-more is turned off because one request returns the whole detail. The activity is its
     * own refresh listener, so a pull calls onRefresh.
     */
    override fun initView(savedInstanceState: Bundle?) {

        // 禁止加载更多
        refreshLayout.setEnableLoadMore(false)
        // 设置刷新监听
        refreshLayout.setOnRefreshListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // If the route gave no orderId, the request goes out with the empty default.
        getPresenter().requestOrderDetail(orderId = orderId)
        // The skeleton covers rootView until a callback hides it or swaps in the empty skeleton.
        rootView.showLoadSkeleton()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Sends the same request as initData without a skeleton; the pull indicator shows
        // progress, and each callback calls finishRefresh.
        getPresenter().requestOrderDetail(orderId = orderId)
    }

    override fun onRequestOrderDetailFinish(detailBean: OrderInfoAPIBean) {

        // Replaced on every successful load, so it always holds the latest response.
        this.detailBean = detailBean

        // The skeleton is hidden before any field is written, so the fields fill in on the visible
        // view.
        rootView.hideSkeleton()
        /*
        * 结束刷新
        * */
        refreshLayout.finishRefresh()

        // Only the first commodity is shown; ocOrderCommodity must be non-null and non-empty, or
        // !! or first() throws.
        ImageLoader.loadRoundCornerImage(this, detailBean.ocOrderCommodity!!.first().skuImg, iv_goods_image)
        tv_goods_name.text = detailBean.ocOrderCommodity!!.first().skuName
        tv_goods_price.text = "￥" + detailBean.ocOrderCommodity!!.first().skuPrice
        //记录商品id和图片
        skuID = detailBean.ocOrderCommodity!!.first().skuId ?: ""
        skuImage = detailBean.ocOrderCommodity!!.first().skuImg ?: ""
        tv_goods_num.text = "X " + detailBean.ocOrderCommodity!!.first().orderBuyNumber

        // Only payType "5" gets the cash-on-delivery label; any other value, null included, shows
        // online payment.
        tv_zffs.text = if (detailBean.orderInfo!!.orderPayType == "5") "货到付款" else "在线支付"
        tv_yfje.text = "￥" + detailBean.orderInfo!!.orderActualAmount


        // The shipping fee is fixed at zero whatever the response holds.
        tv_psyf.text = "￥0.00"

        tv_ddbh.text = detailBean.orderInfo!!.orderNo
        tv_tjsj.text = detailBean.orderInfo!!.createTime

        // All codes are compared as strings. A null code fails every == check but passes != "4",
        // so a null orderPayType can still match the group-buy branches.
        val status = detailBean.orderInfo!!.orderState
        val orderPayType = detailBean.orderInfo!!.orderPayType
        val orderType = detailBean.orderInfo!!.orderType
        val childState = detailBean.childState
        val payImg = detailBean.orderInfo!!.payImg
        val refundStatus = detailBean.refundStatus
        val assembleStatus = detailBean.orderInfo!!.assembleStatus
        val payState = detailBean.orderInfo!!.payState

        // Logs every value the status chain below reads, to help trace which branch was taken.
        LogUtils.e("orderState", status, "orderPayType", orderPayType, "orderType", orderType, "childState", childState, "payImg", payImg, "refundStatus", refundStatus, "assembleStatus", assembleStatus, "payState", payState)

        // 根据订单类型、支付方式和订单状态显示订单状态
        if (orderType == "5" && status == "1") {
            // Order matters: the first match wins. For example orderType "5" with status "1" stops
            // here as deposit paid and never reaches the general status "1" pending-payment
            // branch.
            tv_order_state.text = "已付定金"

        } else if (orderType == "5" && status == "11") {
            tv_order_state.text = "待付第二笔尾款"

        } else if (orderType == "5" && status == "10") {
            tv_order_state.text = "待付尾款"

        }

        // 货到付款
        else if (orderPayType == "5" && (status == "1" || status == "2")) {
            // These cash-on-delivery branches come before the general ones, so payType "5" with
            // status "2" shows to-be-shipped here. Like the orderType "5" branches, they set no
            // icon, so iv_order_state keeps the image it already had.
            tv_order_state.text = "待发货"

        } else if (orderPayType == "5" && status == "3" && payState == "0") {
            tv_order_state.text = "待付款"

        } else if (orderPayType == "5" && status == "3" && payState == "1") {
            tv_order_state.text = "待收货"

        } else if (status == "1") {//status为1 待付款
            tv_order_state.text = "待付款"
            iv_order_state.setImageResource(R.mipmap.icon_order_state_dfk)
        } else if ((orderType == "1" || orderType == "3") && status == "2" && orderPayType == "4" && childState == "1") {
            tv_order_state.text = "待转账"
            iv_order_state.setImageResource(R.mipmap.icon_order_state_dzz)
        } else if ((orderType == "1" || orderType == "3") && status == "2" && orderPayType == "4" && childState == "2") {
            tv_order_state.text = "待发货"
            iv_order_state.setImageResource(R.mipmap.icon_order_state_dfh)
        } else if ((orderType == "1" || orderType == "3") && status == "2" && assembleStatus == "0" && orderPayType != "4" && payImg == "1") {//拼团订单 参团状态为0 待成团
            tv_order_state.text = "待成团"
            iv_order_state.setImageResource(R.mipmap.icon_order_state_dct)
        } else if ((orderType == "1" || orderType == "3") && status == "2" && assembleStatus == "1" && orderPayType != "4" && payImg == "1") {//拼团订单 参团状态为1 待发货
            tv_order_state.text = "待发货"
            iv_order_state.setImageResource(R.mipmap.icon_order_state_dfh)
        } else if ((orderType == "1" || orderType == "3") && status == "7" && refundStatus == "2" && assembleStatus == "0" && orderPayType != "4" && payImg == "1") {//订单状态为7 退款状态为2 参团状态为0
            tv_order_state.text = "未成团 退款失败"
            iv_order_state.setImageResource(R.mipmap.icon_order_state_tksb)
        } else if ((orderType == "1" || orderType == "3") && status == "7" && refundStatus == "1" && assembleStatus == "0" && orderPayType != "4" && payImg == "1") {//订单状态为7 退款状态为1 参团状态为0
            tv_order_state.text = "未成团 退款成功"
            iv_order_state.setImageResource(R.mipmap.icon_order_state_tkcg)
        } else if (orderType == "2" && status == "2") {
            tv_order_state.text = "待发货"
            iv_order_state.setImageResource(R.mipmap.icon_order_state_dfh)
        } else if ((orderType == "0" || orderType == "1") && status == "7") {//已退款
            tv_order_state.text = "已退款"
            iv_order_state.setImageResource(R.mipmap.icon_order_state_ytk)
        } else if (orderType == "0" && status == "2" && orderPayType == "4" && childState == "1") {
            tv_order_state.text = "待转账"
            iv_order_state.setImageResource(R.mipmap.icon_order_state_dzz)
        } else if (orderType == "0" && status == "2" && orderPayType == "4" && payImg == "0" && childState == "2") {
            tv_order_state.text = "待发货"
            iv_order_state.setImageResource(R.mipmap.icon_order_state_dfh)
        } else if (orderType == "0" && status == "2" && orderPayType != "4" && payImg == "1") {
            tv_order_state.text = "待发货"
            iv_order_state.setImageResource(R.mipmap.icon_order_state_dfh)
        } else if (status == "3") {
            tv_order_state.text = "待收货"
            iv_order_state.setImageResource(R.mipmap.icon_order_state_dsh)
        } else if (status == "5") {
            tv_order_state.text = "已完成"
            iv_order_state.setImageResource(R.mipmap.icon_order_state_ywc)
        } else if (status == "6") {
            tv_order_state.text = "已关闭"
            iv_order_state.setImageResource(R.mipmap.icon_order_state_ygb)
        } else if (status == "9") {
            tv_order_state.text = "已付定金"
            iv_order_state.setImageResource(R.mipmap.icon_order_state_yfdj)
        } else if (status == "10") {
            tv_order_state.text = "待付尾款"
            iv_order_state.setImageResource(R.mipmap.icon_order_state_dfwk)
        } else {
            // This runs after the fields above are already filled. The error callback then covers
            // them with the empty skeleton and shows the message as a toast.
            onRequestOrderDetailError("未知订单类型")
        }

        // The crowdfunding card appears only for orderType "5" with at least one record. Amounts
        // come from the first record. Once this check passes, shpCrowdfunding must be non-null.
        if (orderType == "5" && !detailBean.shpCrowdfundingRecordList.isNullOrEmpty()) {
            cv_zc_info.visibility = View.VISIBLE
            tv_zc_dj.text = "￥${detailBean.shpCrowdfundingRecordList!!.first().depositAmount}"
            tv_zc_debwk.text = "￥${detailBean.shpCrowdfundingRecordList!!.first().twoAmount}"
            tv_zc_wk.text = "￥${detailBean.shpCrowdfundingRecordList!!.first().balanceAmount}"
            tv_zc_fwf.text = "￥${detailBean.shpCrowdfunding!!.crowdfundingServiceCharge}"
            tv_zc_ckjg.text = "￥${detailBean.shpCrowdfunding!!.crowdfundingPrice}"
            tv_zc_zwfhrq.text = "${detailBean.shpCrowdfunding!!.crowdfundingLatestShipment}"
        } else {
            // Hidden explicitly so the card is cleared when a refresh no longer qualifies.
            cv_zc_info.visibility = View.GONE
        }
    }

    override fun onRequestOrderDetailError(error: String) {
        // Used both for request failures and for an unmatched status from the chain above.
        rootView.showEmptySkeleton()
        /*
        * 结束刷新
        * */
        refreshLayout.finishRefresh()
        ToastUtils.showLong(error)
    }

}
