/*
 * Pairs a model that pages through fertilizer-configuration questions with a view that receives
 * each page's items or an error message.
 */
package e.module.business.contract

import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView

import e.module.business.bean.QAItemBean
import e.module.business.bean.QAListBean

import io.reactivex.rxjava3.core.Observable

class ConfigureFertilizerQAListContract {
    interface View : IView {
        /**
         * The view takes the items, while the model emits a QAListBean, so each page is unwrapped
         * before it reaches the view.
         */
        fun onRequestQAListFinish(arrayList: ArrayList<QAItemBean>)

        fun onRequestQAListError(error: String)
    }

    interface Model : IModel {
        /**
         * Takes the token and the 1-based page.
         */
        fun requestQAList(token: String, currentPage: Int): Observable<QAListBean>
    }
}
