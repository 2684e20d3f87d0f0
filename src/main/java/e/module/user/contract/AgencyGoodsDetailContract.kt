/*
 * Declares a Model that requests agency goods detail by id and emits a raw String, plus View
 * callbacks for finish or error.
 */
package e.module.user.contract

import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView

import io.reactivex.rxjava3.core.Observable

class AgencyGoodsDetailContract {
    interface Model : IModel {
        fun requestAgencyGoodsDetail(id: String): Observable<String>
    }

    interface View : IView {
        fun onRequestAgencyGoodsDetailFinish()
        fun onRequestAgencyGoodsDetailError(error: String)
    }
}
