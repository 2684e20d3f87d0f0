/*
 * Requests one page of question-and-answer entries with a GET call, parsed into UserQAListBean.
 * The call runs on the IO scheduler and results arrive on the main thread.
 */
package e.module.user.model

import com.frame.config.domain.splicingDomain
import com.frame.core.code.freme.BaseModel
import e.common.config.RxHttp
import e.module.user.bean.UserQAListBean
import e.module.user.contract.AskMeQAListContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class AskMeQAListModel: BaseModel(), AskMeQAListContract.Model {
    /**
     * memberId is sent under the key expertId. currentPage and title are passed through unchanged,
     * so the caller owns paging and filtering.
     */
    override fun requestQAList(currentPage: Int, title: String, memberId: String): Observable<UserQAListBean> {
        return RxHttp.get(splicingDomain("/api/getExpertReplyList"))
                .add("currentPage", currentPage)
                .add("title", title)
                .add("expertId", memberId)
                .asClass(UserQAListBean::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
