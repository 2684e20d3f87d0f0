/*
 * Pairs a Model that requests one page of Q&A entries, filtered by title and member id, with a
 * View that receives the items.
 */
package e.module.user.contract

import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView

import e.module.user.bean.QAListItemBean
import e.module.user.bean.UserQAListBean

import io.reactivex.rxjava3.core.Observable

class AskMeQAListContract {
    interface Model : IModel {
        fun requestQAList(currentPage: Int, title: String, memberId: String): Observable<UserQAListBean>
    }

    interface View : IView {
        fun onRequestQAListFinish(dataList: ArrayList<QAListItemBean>)
    }
}
