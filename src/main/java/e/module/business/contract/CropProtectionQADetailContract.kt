/*
 * Contract for the crop-protection question screen. The model loads a question's detail and saves
 * an expert's advice text with the chosen SKU ids. The view gets start, finish and error callbacks
 * for both the load and the save.
 */
package e.module.business.contract

import com.frame.config.bean.BaseBean
import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView

import e.module.business.bean.CropProtectionQADetailBean

import io.reactivex.rxjava3.core.Observable

class CropProtectionQADetailContract {
    interface View : IView {
        fun onRequestCropProtectionQADetailFinish(bean: CropProtectionQADetailBean)

        fun onRequestCropProtectionQADetailError(error: String)

        fun onRequestCropProtectionQADetailStart()

        fun onRequestSaveCropProtectionAdviceStart()

        fun onRequestSaveCropProtectionAdviceFinish()

        fun onRequestSaveCropProtectionAdviceError(error: String)
    }

    interface Model : IModel {
        fun requestQADetail(token: String, id: String): Observable<CropProtectionQADetailBean>

        /**
         * skuIdList is a single string, not a list.
         */
        fun requestSaveExpertAdvice(
            token: String,
            applyId: String,
            content: String,
            skuIdList: String
        ): Observable<BaseBean>
    }
}
