/*
 * Sends two form POSTs for a crop-protection question: one loads its detail by id, and the other
 * saves an expert's advice for it. The advice is sent as the content text plus a skuIdList string.
 * Both send the token, and both deliver their parsed bean on the main thread after running on an
 * io thread.
 */
package e.module.business.model

import com.frame.config.bean.BaseBean
import com.frame.config.domain.splicingDomain
import com.frame.core.code.freme.BaseModel
import e.common.config.RxHttp
import e.module.business.bean.CropProtectionQADetailBean
import e.module.business.contract.CropProtectionQADetailContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class CropProtectionQADetailModel : BaseModel(), CropProtectionQADetailContract.Model {

    override fun requestQADetail(
        token: String, id: String
    ): Observable<CropProtectionQADetailBean> = RxHttp
        .postForm(splicingDomain("/api/getExpertPlantProtectionApplyInfo"))
        .add("token", token)
        .add("id", id)
        .asClass(CropProtectionQADetailBean::class.java)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * applyId is the id of the question being answered.
     */
    override fun requestSaveExpertAdvice(
        token: String, applyId: String, content: String, skuIdList: String
    ): Observable<BaseBean> = RxHttp
        .postForm(splicingDomain("/api/saveExpertPlantProtectionResult"))
        .add("token", token)
        .add("applyId", applyId)
        .add("content", content)
        .add("skuIdList", skuIdList)
        .asClass(BaseBean::class.java)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

}
