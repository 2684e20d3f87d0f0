/*
 * Pairs a Model that fetches agency goods by token with View callbacks for success or failure.
 */
package e.module.user.contract

import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView

import e.module.user.bean.AgencyGoodsBean
import e.module.user.bean.ExpertSku

import io.reactivex.rxjava3.core.Observable

class AgencyGoodsContract {
    interface Model : IModel {
        fun requestAgencyGoodsList(token: String): Observable<AgencyGoodsBean>
    }

    interface View : IView {
        /**
         * Receives ExpertSku items, not the whole AgencyGoodsBean that the Model emits.
         */
        fun onRequestListFinish(list: ArrayList<ExpertSku>)
        fun onRequestListError(error: String)
    }
}
