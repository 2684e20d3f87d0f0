/*
 * Pages through withdrawal records by posting the token and a page number as a form, parsed into
 * WithdrawalRecordsAPIBean. The call runs on the IO scheduler and delivers on the main thread.
 */
package e.module.user.model

import com.frame.config.domain.splicingDomain
import com.frame.core.code.freme.BaseModel
import e.common.config.RxHttp
import e.module.user.bean.WithdrawalRecordsAPIBean
import e.module.user.contract.UserWithdrawalContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class UserWithdrawalModel: BaseModel(), UserWithdrawalContract.Model {
    /**
     * currentPage is forwarded unchanged, so the caller must track and advance the page itself.
     */
    override fun requestWithdrawalList(token: String, currentPage: Int): Observable<WithdrawalRecordsAPIBean> {
        return RxHttp.postForm(splicingDomain("/api/expertGetWithdraw"))
                .add("token", token)
                .add("currentPage", currentPage)
                .asClass(WithdrawalRecordsAPIBean::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
