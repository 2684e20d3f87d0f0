/*
 * Loads one fertilizer question-and-answer record and saves an expert's fertilizer plan for it.
 * Each request takes the model's observable, passes it through bindView(mView), and reports the
 * outcome back to the view. Both requests compare the response code as a string, and only "200"
 * counts as success. Any other code, or a stream error, goes to the matching error callback. The
 * two requests share no state, so they can run in either order.
 */
package e.module.business.presenter

import com.frame.config.bean.BaseBean
import com.frame.config.extension.bindView
import com.frame.config.extension.errorMessage
import com.frame.core.code.freme.BasePresenter
import com.frame.core.code.storage.PreferenceUtils
import e.module.business.bean.QADetailBean
import e.module.business.contract.ConfigureFertilizerQADetailContract
import e.module.business.model.ConfigureFertilizerQADetailModel
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class ConfigureFertilizerQADetailPresenter :
    BasePresenter<ConfigureFertilizerQADetailModel, ConfigureFertilizerQADetailContract.View>() {

    /**
     * The token default is read from preferences on each call that leaves it out. Because token
     * comes before id, a caller must pass id by name to use that default, as in requestQADetail(id
     * = "5").
     */
    fun requestQADetail(
        token:String= PreferenceUtils.getInstance().getStringParam("token"),
        id: String
    ) {
        mModel.requestQADetail(
            token,
            id
        ).bindView(mView)
            .subscribe(object : Observer<QADetailBean> {
                // No start callback is sent here, unlike the save request, so the view gets no
                // loading signal for the detail load.
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(bean: QADetailBean) {
                    if (bean.code == "200") {
                        mView.onRequestQADetailFinish(bean)
                    } else {
                        mView.onRequestQADetailError(bean.message)
                    }
                }

                override fun onError(e: Throwable) {
                    mView.onRequestQADetailError(e.errorMessage())
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * The nutrient values, the amount and skuList are all passed to the model as plain strings,
     * with no parsing or checking in this presenter.
     */
    fun requestSaveExpertFertilizer(
        token: String,
        expertApplyId: String,
        nitrogenRequired: String,
        phosphorusRequired: String,
        potassiumRequired: String,
        fertilizationAmount: String,
        skuList: String
    ) {
        mModel.requestSaveExpertFertilizer(
            token,
            expertApplyId,
            nitrogenRequired,
            phosphorusRequired,
            potassiumRequired,
            fertilizationAmount,
            skuList
        ).bindView(mView)
            .subscribe(object : Observer<BaseBean> {
                override fun onSubscribe(d: Disposable) {
                    mView.onRequestSaveExpertFertilizerStart()
                }

                override fun onNext(bean: BaseBean) {
                    if (bean.code == "200") {
                        mView.onRequestSaveExpertFertilizerFinish()
                    } else {
                        // A null message falls back to a fixed text, so the view always gets a
                        // non-null string.
                        mView.onRequestSaveExpertFertilizerError(bean.message ?: "保存失败")
                    }
                }

                override fun onError(e: Throwable) {
                    mView.onRequestSaveExpertFertilizerError(e.errorMessage())
                }

                override fun onComplete() {
                }

            })
    }
}
