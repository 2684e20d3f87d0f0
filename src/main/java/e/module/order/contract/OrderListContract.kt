/*
 * Declares the MVP pair for the paged order list. Model fetches one page, filtered by status and
 * assembleStatus strings, plus the same four order actions as the detail contract. View receives
 * either a page's items as a list or an error string.
 */
package e.module.order.contract

import com.frame.config.bean.BaseBean
import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView

import e.module.order.bean.OrderListAPIBean
import e.module.order.bean.OrderListItemBean

import io.reactivex.rxjava3.core.Observable

class OrderListContract {

    /**
     * onRequestOrderListFinish takes only a page's items, so page handling is left to the
     * implementing View.
     */
    interface View : IView {

        // 请求订单列表接口结果
        fun onRequestOrderListFinish(dataList:ArrayList<OrderListItemBean>)

        // 请求订单列表接口错误
        fun onRequestOrderListError(error: String)

    }

    /**
     * currentPage is an Int page number. token, assembleStatus and status are passed through as
     * strings to the list request.
     */
    interface Model : IModel {

        /**
         * 请求我的订单列表
         */
        fun requestOrderList(
            token:String,
            currentPage:Int,
            assembleStatus:String,
            status:String,
        ): Observable<OrderListAPIBean>

        /**
         * 请求删除订单
         */
        fun requestDeleteOrder(orderId:String): Observable<BaseBean>

        /**
         * 请求确认收货
         */
        fun requestConfirmReceipt(orderId:String): Observable<BaseBean>

        /**
         * 请求申请退款
         */
        fun requestApplyRefund(orderId:String): Observable<BaseBean>

        /**
         * 请求取消订单
         */
        fun requestCancelOrder(orderId:String): Observable<BaseBean>

    }

}
