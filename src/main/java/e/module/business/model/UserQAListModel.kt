/*
 * Fetches one page of user questions with a GET.
 */
package e.module.business.model

import com.frame.config.domain.splicingDomain
import com.frame.core.code.freme.BaseModel
import e.common.config.RxHttp
import e.module.business.bean.UserQAListBean
import e.module.business.contract.UserQAListContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class UserQAListModel : BaseModel(), UserQAListContract.Model {

    /**
     * All three values are query parameters. The list fragment passes its page, its search box
     * text as title and its memberID, in that order.
     */
    override fun requestQAList(
        currentPage: Int, title: String, memberId: String
    ): Observable<UserQAListBean> = RxHttp
        .get(splicingDomain("/api/getProblemList"))
        .add("currentPage", currentPage)
        .add("title", title)
        .add("memberId", memberId)
        .asClass(UserQAListBean::class.java)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

}
