/*
 * Loads the goods list by posting the token as a form and parsing the reply into AgencyGoodsBean.
 * The call runs on the IO scheduler and delivers on the main thread.
 */
package e.module.user.model

import com.frame.config.domain.splicingDomain
import com.frame.core.code.freme.BaseModel
import e.common.config.RxHttp
import e.module.user.bean.AgencyGoodsBean
import e.module.user.contract.AgencyGoodsContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class AgencyGoodsModel: BaseModel(), AgencyGoodsContract.Model {
    override fun requestAgencyGoodsList(token: String): Observable<AgencyGoodsBean> {

        // The 30-second timeout makes the stream fail with a TimeoutException if no reply arrives
        // in time, instead of waiting indefinitely.
        return RxHttp.postForm(splicingDomain("/api/getExpertSkuList"))
                .add("token", token)
                .asClass(AgencyGoodsBean::class.java)
                .timeout (30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
