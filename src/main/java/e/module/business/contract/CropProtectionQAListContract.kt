/*
 * Contract for the paged crop-protection question list: each request for a token and page yields
 * one QAListBean, and the view receives the items or an error.
 */
package e.module.business.contract

import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView

import e.module.business.bean.QAItemBean
import e.module.business.bean.QAListBean

import io.reactivex.rxjava3.core.Observable

class CropProtectionQAListContract {

    interface View : IView {
        fun onRequestQAListFinish(arrayList: ArrayList<QAItemBean>)

        fun onRequestQAListError(error: String)
    }

    interface Model : IModel {
        fun requestQAList(token: String, currentPage: Int): Observable<QAListBean>
    }
}
