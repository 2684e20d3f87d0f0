/*
 * Fetches one page of crop-protection questions for the token holder.
 */
package e.module.business.model

import com.frame.config.domain.splicingDomain
import com.frame.core.code.freme.BaseModel
import e.common.config.RxHttp
import e.module.business.bean.QAListBean
import e.module.business.contract.CropProtectionQAListContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Work runs on an io thread, and the parsed QAListBean arrives on the main thread.
 */
class CropProtectionQAListModel : BaseModel(), CropProtectionQAListContract.Model {

    /**
     * The token and the 1-based page are sent as form fields.
     */
    override fun requestQAList(token: String, currentPage: Int): Observable<QAListBean> = RxHttp
        .postForm(splicingDomain("/api/getExpertPlantProtectionApplyList"))
        .add("token", token)
        .add("currentPage", currentPage)
        .asClass(QAListBean::class.java)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

}
