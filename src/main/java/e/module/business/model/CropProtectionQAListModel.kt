package e.module.business.model

import com.frame.config.domain.splicingDomain
import com.frame.core.code.freme.BaseModel
import e.common.config.RxHttp
import e.module.business.bean.QAListBean
import e.module.business.contract.CropProtectionQAListContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class CropProtectionQAListModel : BaseModel(), CropProtectionQAListContract.Model {

    /**
     * Only the token is sent, with no paging, so the whole list comes back in one response.
     */
    override fun requestQAList(token: String): Observable<QAListBean> = RxHttp
        .postForm(splicingDomain("/api/getExpertPlantProtectionApplyList"))
        .add("token", token)
        .asClass(QAListBean::class.java)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

}
