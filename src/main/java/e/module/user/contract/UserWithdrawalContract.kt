/*
 * Pairs a paged withdrawal-record request, keyed by token and page number, with View callbacks for
 * the item list or an error.
 */
package e.module.user.contract

import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView

import e.module.user.bean.WithdrawalRecordsAPIBean

import io.reactivex.rxjava3.core.Observable

class UserWithdrawalContract {
    interface Model : IModel {
        fun requestWithdrawalList(token: String, currentPage: Int): Observable<WithdrawalRecordsAPIBean>
    }

    interface View : IView {
        /**
         * Receives the nested item list rather than the page wrapper.
         */
        fun onRequestWithdrawalListFinish(list: ArrayList<WithdrawalRecordsAPIBean.DataSet.WithdrawalItemBean>)
        fun onRequestWithdrawalListError(error: String)
    }
}
