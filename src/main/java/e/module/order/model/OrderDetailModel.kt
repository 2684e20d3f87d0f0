/*
 * Builds the network requests behind the order detail contract. Each method joins an API path to
 * the domain through splicingDomain and sends the order id. It converts the response into a bean
 * class and returns the Observable. The request runs on the io scheduler and results are delivered
 * on the Android main thread, so subscribers can touch views directly. Detail is a GET; the four
 * order actions are form POSTs answered by a generic BaseBean.
 */
package e.module.order.model

import com.frame.config.bean.BaseBean
import com.frame.config.domain.splicingDomain
import com.frame.core.code.freme.BaseModel

import e.common.config.RxHttp
import e.module.order.bean.OrderInfoAPIBean
import e.module.order.contract.OrderDetailContract

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class OrderDetailModel : BaseModel() , OrderDetailContract.Model {

    /**
     * 请求订单详情
     */
    override fun requestOrderDetail(orderId:String): Observable<OrderInfoAPIBean> {
        // GET request with orderId as a query parameter; the response is converted into
        // OrderInfoAPIBean.
        return RxHttp.get(splicingDomain("/api/getExpertOrderInfo"))
            .add("orderId", orderId)
            .asClass(OrderInfoAPIBean::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 请求删除订单
     */
    override fun requestDeleteOrder(orderId:String): Observable<BaseBean> {
        // Form POST carrying only orderId. The same endpoint and body are used by OrderListModel,
        // so both screens trigger the same server action.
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
        // Same form-POST shape as delete, differing only in path.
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
        // Same shape; only the generic BaseBean comes back, not the refreshed order.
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
        // Same shape as the other actions, on the cancel path.
        return RxHttp.postForm(splicingDomain("/api/cancelMemberOrder"))
            .add("orderId" , orderId)
            .asClass(BaseBean::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
