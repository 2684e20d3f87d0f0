/*
 * Pairs balance lookup and withdrawal requests, both keyed by token, with View callbacks for each
 * outcome.
 */
package e.module.user.contract

import com.frame.config.bean.BaseBean
import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView

import e.module.user.bean.UserBalanceAPIBean

import io.reactivex.rxjava3.core.Observable

class UserBalanceContract {
    interface Model : IModel {
        fun requestUserBalanceDetail(token: String): Observable<UserBalanceAPIBean>
        fun requestWithdraw(token: String): Observable<BaseBean>
    }

    interface View : IView {
        fun onRequestUserBalanceFinish(bean: UserBalanceAPIBean)
        fun onRequestUserBalanceError(error: String)
        /**
         * Only the withdrawal flow has a start callback; balance loading has just finish and
         * error.
         */
        fun onRequestWithdrawStart()
        fun onRequestWithdrawFinish()
        fun onRequestWithdrawError(error: String)
    }
}
