/*
 * Fetches one goods item's details by id with a GET request, running the call on the IO scheduler
 * and delivering the result on the Android main thread.
 */
package e.module.user.model

import com.frame.config.domain.splicingDomain
import com.frame.core.code.freme.BaseModel
import e.common.config.RxHttp
import e.module.user.contract.AgencyGoodsDetailContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class AgencyGoodsDetailModel: BaseModel(), AgencyGoodsDetailContract.Model {


    /**
     * The body comes back as a raw String, so the caller must parse it; isTowns is always sent as
     * "2".
     */
    override fun requestAgencyGoodsDetail(id: String): Observable<String> {
        return RxHttp.get(splicingDomain("/api/getSkuInfo"))
                .add("id", id)
                .add("isTowns", "2")
                .asClass(String::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
