/*
 * Declares the callbacks and requests for one fertilizer-configuration question. The model fetches
 * the question's detail by token and id, and saves an expert's nitrogen, phosphorus and potassium
 * needs, the fertilization amount and the SKUs. The view gets the detail or an error, plus the
 * start, finish or error of the save.
 */
package e.module.business.contract

import com.frame.config.bean.BaseBean
import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView

import e.module.business.bean.QADetailBean

import io.reactivex.rxjava3.core.Observable

class ConfigureFertilizerQADetailContract {
    interface View : IView {
        fun onRequestQADetailFinish(bean: QADetailBean)

        fun onRequestQADetailError(error: String)

        fun onRequestSaveExpertFertilizerStart()

        fun onRequestSaveExpertFertilizerFinish()

        fun onRequestSaveExpertFertilizerError(error: String)
    }

    interface Model : IModel {
        fun requestQADetail(token: String, id: String): Observable<QADetailBean>

        /**
         * Every argument is a string, including skuList, so callers pass the SKU selection already
         * serialized.
         */
        fun requestSaveExpertFertilizer(
            token: String,
            expertApplyId: String,
            nitrogenRequired: String,
            phosphorusRequired: String,
            potassiumRequired: String,
            fertilizationAmount: String,
            skuList: String
        ): Observable<BaseBean>
    }
}
