/*
 * Sends an order-detail request and four order actions (delete, confirm receipt, refund, cancel)
 * through mModel, each keyed by an order id. Every chain checks the response in doOnNext and
 * throws unless the code is "200", so server-side failures reach the same error handler as
 * transport errors, as text from errorMessage(). Detail results go to view callbacks, while the
 * four actions report through lambdas the caller passes in.
 */
package e.module.order.presenter

import com.frame.config.extension.bindView
import com.frame.config.extension.errorMessage
import com.frame.core.code.freme.BasePresenter

import e.module.order.contract.OrderDetailContract
import e.module.order.model.OrderDetailModel

/**
 * 说明:订单详情页
 */
class OrderDetailPresenter : BasePresenter<OrderDetailModel, OrderDetailContract.View>() {

    /**
     * 请求订单详情
     */
    fun requestOrderDetail(orderId: String) {
        // onRequestStart runs when the chain is subscribed, before any response arrives.
        mModel.requestOrderDetail(orderId)
            .doOnSubscribe { mView.onRequestStart() }
            .doOnNext {
                // A code other than "200" fails the chain, using the server message when present
                // and a fixed fallback when it is null.
                if (it.code != "200") throw RuntimeException(it.message ?: "稍后重试")
                if (it.orderInfo == null) throw RuntimeException("稍后重试")
                // A "200" response still fails if the order info is missing or the commodity list
                // is null or empty, so the finish callback only sees responses carrying both.
                if (it.ocOrderCommodity.isNullOrEmpty()) throw RuntimeException("稍后重试")
            }
            .bindView(mView)
            .subscribe({
                mView.onRequestOrderDetailFinish(it)
            }, { e ->
                mView.onRequestOrderDetailError(e.errorMessage())
            })
    }

    /**
     * 删除订单
     */
    fun requestDeleteOrder(orderId: String, successInvoke: () -> Unit, errorInvoke: (String) -> Unit) {
        mModel.requestDeleteOrder(orderId)
            .doOnNext {
                // The code is compared as a string; the response body is dropped and successInvoke
                // gets no arguments.
                if (it.code != "200") throw RuntimeException(it.message ?: "稍后重试")
            }
            .bindView(mView)
            .subscribe({
                successInvoke()
            }, { e ->
                errorInvoke(e.errorMessage())
            })
    }

    /**
     * 请求订单确认收货
     */
    fun requestConfirmReceipt(orderId: String, successInvoke: () -> Unit, errorInvoke: (String) -> Unit) {
        mModel.requestConfirmReceipt(orderId)
            .doOnNext {
                if (it.code != "200") throw RuntimeException(it.message ?: "稍后重试")
            }
            .bindView(mView)
            .subscribe({
                successInvoke()
            }, { e ->
                errorInvoke(e.errorMessage())
            })
    }

    /**
     * 请求订单申请退款
     */
    fun requestApplyRefund(orderId: String, successInvoke: () -> Unit, errorInvoke: (String) -> Unit) {
        mModel.requestApplyRefund(orderId)
            .doOnNext {
                if (it.code != "200") throw RuntimeException(it.message ?: "稍后重试")
            }
            .bindView(mView)
            .subscribe({
                successInvoke()
            }, { e ->
                errorInvoke(e.errorMessage())
            })
    }

    /**
     * 请求订单取消订单
     */
    fun requestCancelOrder(orderId: String, successInvoke: () -> Unit, errorInvoke: (String) -> Unit) {
        mModel.requestCancelOrder(orderId)
            .doOnNext {
                if (it.code != "200") throw RuntimeException(it.message ?: "稍后重试")
            }
            .bindView(mView)
            .subscribe({
                successInvoke()
            }, { e ->
                errorInvoke(e.errorMessage())
            })
    }

}
