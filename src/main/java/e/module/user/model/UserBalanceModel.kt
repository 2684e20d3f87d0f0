/*
 * Holds two stateless form POST calls that each send only the token. One loads bill details into
 * UserBalanceAPIBean; the other requests a withdrawal and returns a BaseBean. Both run on the IO
 * scheduler and deliver on the main thread.
 */
package e.module.user.model

import com.frame.config.bean.BaseBean
import com.frame.config.domain.splicingDomain
import com.frame.core.code.freme.BaseModel
import e.common.config.RxHttp
import e.module.user.bean.UserBalanceAPIBean
import e.module.user.contract.UserBalanceContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class UserBalanceModel: BaseModel(), UserBalanceContract.Model {

    override fun requestUserBalanceDetail(token: String): Observable<UserBalanceAPIBean> {
        return RxHttp.postForm(splicingDomain("/api/getExpertOrderBill"))
                .add("token", token)
                .asClass(UserBalanceAPIBean::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * No amount or account is sent, so whatever is withdrawn is decided by the server from the
     * token alone.
     */
    override fun requestWithdraw(token: String): Observable<BaseBean> {
        return RxHttp.postForm(splicingDomain("/api/apiExpertWithdraw"))
                .add("token", token)
                .asClass(BaseBean::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
