/*
 * Declares the order detail screen's MVP pair. The presenter drives Model requests, each keyed by
 * an order id and returning an RxJava Observable. It then reports either the parsed detail bean or
 * an error message string back through View.
 */
package e.module.order.contract

import com.frame.config.bean.BaseBean
import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView

import e.module.order.bean.OrderInfoAPIBean

import io.reactivex.rxjava3.core.Observable

class OrderDetailContract {

    interface View : IView {

        // 请求订单详情接口结果
        fun onRequestOrderDetailFinish(detailBean:OrderInfoAPIBean)

        // 请求订单详情接口错误
        fun onRequestOrderDetailError(error: String)

    }

    /**
     * Delete, confirm receipt, refund and cancel return only a BaseBean, so callers get a generic
     * response and no updated order detail.
     */
    interface Model : IModel {

        /**
         * 请求订单详情
         */
        fun requestOrderDetail(orderId:String): Observable<OrderInfoAPIBean>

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
