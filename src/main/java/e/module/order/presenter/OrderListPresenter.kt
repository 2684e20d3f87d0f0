/*
 * Loads one page of orders through the model and forwards either the list or an error message to
 * the view. mModel is built by BasePresenter from the first type argument. The token defaults to
 * the "token" preference, which reads as an empty string when unset.
 */
package e.module.order.presenter

import com.frame.config.extension.bindView
import com.frame.config.extension.errorMessage
import com.frame.core.code.freme.BasePresenter
import com.frame.core.code.storage.PreferenceUtils

import e.module.order.contract.OrderListContract
import e.module.order.model.OrderListModel

/**
 * 说明:订单列表
 */
class OrderListPresenter : BasePresenter<OrderListModel, OrderListContract.View>() {

    /**
     * 请求订单列表
     */
    fun requestOrderList(
        token: String = PreferenceUtils.getInstance().getStringParam("token"),
        currentPage: Int,
        assembleStatus: String,
        status: String
    ) {
        // A failed call and a non-"200" reply both end in onRequestOrderListError. The reply's
        // message is used, with fixed fallback text when it is null.
        mModel.requestOrderList(token, currentPage, assembleStatus, status)
            .doOnNext {
                // Only a "200" reply with a list reaches onRequestOrderListFinish.
                if (it.code != "200" || it.dataSet?.list == null) throw RuntimeException(it.message ?: "稍后重试")
            }
            .bindView(mView)
            .subscribe({
                // The doOnNext check above has already thrown when dataSet or list is null.
                mView.onRequestOrderListFinish(it.dataSet!!.list!!)
            }, { e ->
                mView.onRequestOrderListError(e.errorMessage())
            })
    }

}
