/*
 * Loads a crop protection Q&A record and saves an expert's written advice with chosen SKUs. Each
 * request passes the model observable through bindView(mView) and reports start, result and error
 * to the view. Unlike the save path, the detail path treats every emitted bean as finished without
 * checking its code. A reply whose code is not "200" therefore reaches the view as data.
 */
package e.module.business.presenter

import com.frame.config.bean.BaseBean
import com.frame.config.extension.bindView
import com.frame.config.extension.errorMessage
import com.frame.core.code.freme.BasePresenter
import com.frame.core.code.storage.PreferenceUtils
import e.module.business.bean.CropProtectionQADetailBean
import e.module.business.contract.CropProtectionQADetailContract
import e.module.business.model.CropProtectionQADetailModel
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class CropProtectionQADetailPresenter :
    BasePresenter<CropProtectionQADetailModel, CropProtectionQADetailContract.View>() {

    /**
     * Leaving out token reads it from preferences at call time, and id then has to be passed by
     * name.
     */
    fun requestQADetail(
        token: String = PreferenceUtils.getInstance().getStringParam("token"),
        id: String
    ) {
        mModel.requestQADetail(token, id)
            .bindView(mView)
            .subscribe(object : Observer<CropProtectionQADetailBean> {
                override fun onSubscribe(d: Disposable) {
                    mView.onRequestCropProtectionQADetailStart()
                }

                override fun onNext(bean: CropProtectionQADetailBean) {
                    mView.onRequestCropProtectionQADetailFinish(bean)
                }

                override fun onError(e: Throwable) {
                    mView.onRequestCropProtectionQADetailError(e.errorMessage())
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * skuIdList is a string that is sent as it stands. When it is null, the literal "[]" is sent
     * instead, so the model never receives null.
     */
    fun requestSaveCropProtectionAdvice(
        token: String,
        applyId: String,
        content: String,
        skuIdList: String?,
    ) {
        mModel.requestSaveExpertAdvice(token, applyId, content, skuIdList ?: "[]")
            .bindView(mView)
            .subscribe(object : Observer<BaseBean> {
                override fun onSubscribe(d: Disposable) {
                    mView.onRequestSaveCropProtectionAdviceStart()
                }

                override fun onNext(bean: BaseBean) {
                    // Only code "200" counts as saved. For any other code, a null message is
                    // replaced with a fixed fallback text.
                    if (bean.code == "200") {
                        mView.onRequestSaveCropProtectionAdviceFinish()
                    } else {
                        mView.onRequestSaveCropProtectionAdviceError(bean.message ?: "保存失败")
                    }
                }

                override fun onError(e: Throwable) {
                    mView.onRequestSaveCropProtectionAdviceError(e.errorMessage())
                }

                override fun onComplete() {}

            })
    }
}
