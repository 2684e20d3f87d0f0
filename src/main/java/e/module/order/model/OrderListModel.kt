/*
 * Builds the network requests behind the order list contract. The list request sends the caller's
 * token, page number and status filters as query parameters of a GET. The four order actions are
 * form POSTs that send only the order id. Every Observable runs on the io scheduler and delivers
 * on the Android main thread, so presenter callbacks can update the fragment's views.
 */
package e.module.order.model

import com.frame.config.bean.BaseBean
import com.frame.config.domain.splicingDomain
import com.frame.core.code.freme.BaseModel

import e.common.config.RxHttp
import e.module.order.bean.OrderListAPIBean
import e.module.order.contract.OrderListContract

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class OrderListModel : BaseModel() , OrderListContract.Model {

    /**
     * 请求我的订单列表
     */
    override fun requestOrderList(
        token: String,
        currentPage: Int,
        assembleStatus: String,
        status: String,
    ): Observable<OrderListAPIBean> {
        // currentPage is added as an Int. isTowns is always sent as the fixed string "2" and
        // cannot be set by callers. Empty status or assembleStatus strings are still added as
        // parameters.
        return RxHttp.get(splicingDomain("/api/getMyOrderList"))
            .add("token", token)
            .add("currentPage", currentPage)
            .add("isTowns", "2")
            .add("status", status)
            .add("assembleStatus", assembleStatus)
            .asClass(OrderListAPIBean::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 请求删除订单
     */
    override fun requestDeleteOrder(orderId:String): Observable<BaseBean> {
        // The same endpoint and single orderId form field as OrderDetailModel's delete request.
        return RxHttp.postForm(splicingDomain("/api/deleteMemberOrder"))
            .add("orderId" , orderId)
            .asClass(BaseBean::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 请求确认收货
     */
    override fun requestConfirmReceipt(orderId:String): Observable<BaseBean> {
        // Differs from delete only in its path.
        return RxHttp.postForm(splicingDomain("/api/confirmReceipt"))
            .add("orderId" , orderId)
            .asClass(BaseBean::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 请求申请退款
     */
    override fun requestApplyRefund(orderId:String): Observable<BaseBean> {
        // Same form-POST pattern as the other actions.
        return RxHttp.postForm(splicingDomain("/api/applyRefund"))
            .add("orderId" , orderId)
            .asClass(BaseBean::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 请求取消订单
     */
    override fun requestCancelOrder(orderId:String): Observable<BaseBean> {
        // Same pattern on the cancel path; the result is a generic BaseBean.
        return RxHttp.postForm(splicingDomain("/api/cancelMemberOrder"))
            .add("orderId" , orderId)
            .asClass(BaseBean::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
