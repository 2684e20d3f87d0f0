/*
 * Sends two form POSTs for a fertilizer question: one fetches a question's detail by id, and the
 * other saves an expert's fertilizer formula for it. Every value travels as a string form field
 * alongside the token. Each reply is parsed into a bean and delivered on the main thread.
 */
package e.module.business.model

import com.frame.config.bean.BaseBean
import com.frame.config.domain.splicingDomain
import com.frame.core.code.freme.BaseModel
import e.common.config.RxHttp
import e.module.business.bean.QADetailBean
import e.module.business.contract.ConfigureFertilizerQADetailContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class ConfigureFertilizerQADetailModel : BaseModel(), ConfigureFertilizerQADetailContract.Model {

    /**
     * Works on an io thread and delivers on the main thread, so a subscriber can update views
     * directly.
     */
    override fun requestQADetail(token: String, id: String): Observable<QADetailBean> = RxHttp
        .postForm(splicingDomain("/api/getExpertFertilizerApplyInfo"))
        .add("token", token)
        .add("id", id)
        .asClass(QADetailBean::class.java)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * The nutrient amounts and skuList are passed through as given, so callers must format them as
     * the server expects.
     */
    override fun requestSaveExpertFertilizer(
        token: String, expertApplyId: String, nitrogenRequired: String, phosphorusRequired: String,
        potassiumRequired: String, fertilizationAmount: String, skuList: String
    ): Observable<BaseBean> = RxHttp
        .postForm(splicingDomain("/api/saveExpertFertilizerFormula"))
        .add("token", token)
        .add("expertApplyId", expertApplyId)
        .add("nitrogenRequired", nitrogenRequired)
        .add("phosphorusRequired", phosphorusRequired)
        .add("potassiumRequired", potassiumRequired)
        .add("fertilizationAmount", fertilizationAmount)
        .add("skuList", skuList)
        .asClass(BaseBean::class.java)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

}
