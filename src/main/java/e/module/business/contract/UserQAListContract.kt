/*
 * Pairs a model that fetches one page of user questions, filtered by title and member id, with a
 * view that receives that page's items; no error callback is declared.
 */
package e.module.business.contract

import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView

import e.module.business.bean.QAListItemBean
import e.module.business.bean.UserQAListBean

import io.reactivex.rxjava3.core.Observable

class UserQAListContract {

    interface View : IView {
        fun onRequestQAListFinish(dataList: ArrayList<QAListItemBean>)
    }

    interface Model : IModel {
        fun requestQAList(currentPage: Int, title: String, memberId: String): Observable<UserQAListBean>
    }
}
