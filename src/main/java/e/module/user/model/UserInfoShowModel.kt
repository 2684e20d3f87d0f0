/*
 * Reads the current profile with a GET call keyed by the token, parsed into UserInfoBean. The call
 * runs on the IO scheduler and the result arrives on the main thread.
 */
package e.module.user.model

import com.frame.config.domain.splicingDomain
import com.frame.core.code.freme.BaseModel
import e.common.config.RxHttp
import e.module.user.bean.UserInfoBean
import e.module.user.contract.UserInfoShowContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class UserInfoShowModel: BaseModel(), UserInfoShowContract.Model {
    override fun requestUserInfo(token: String): Observable<UserInfoBean> {
        return RxHttp.get(splicingDomain("/api/getExpertInfo"))
                .add("token", token)
                .asClass(UserInfoBean::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
