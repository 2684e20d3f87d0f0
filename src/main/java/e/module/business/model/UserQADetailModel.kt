/*
 * Wraps each request about a user's question. It loads the question's detail, posts an expert's
 * answer, posts replies to expert answers or to comments, and deletes replies. Each one returns an
 * Observable of the parsed reply, and the writes run on an io thread and deliver on the main
 * thread.
 */
package e.module.business.model

import com.frame.config.bean.BaseBean
import com.frame.config.domain.splicingDomain
import com.frame.core.code.freme.BaseModel
import e.common.config.RxHttp
import e.module.business.bean.UserQADetailBean
import e.module.business.contract.UserQADetailContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class UserQADetailModel : BaseModel(), UserQADetailContract.Model {

    /**
     * The only GET in this class, sending id as a query parameter. It sets no schedulers, so any
     * thread switching is left to whoever subscribes.
     */
    override fun requestQADetail(id: String): Observable<UserQADetailBean> = RxHttp
        .get(splicingDomain("/api/getProblemInfo"))
        .add("id", id)
        .asClass(UserQADetailBean::class.java)

    /**
     * Replies to one expert answer, identified by expertReplyId, and sends expertToken as the
     * caller's token.
     */
    override fun requestReplyExpertComment(
        expertReplyId: String, replyContent: String, expertToken: String
    ): Observable<BaseBean> = RxHttp
        .postForm(splicingDomain("/api/replyExpert"))
        .add("expertReplyId", expertReplyId)
        .add("replyContent", replyContent)
        .add("expertToken", expertToken)
        .asClass(BaseBean::class.java)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Posts an expert's answer to a question, with the recommended items passed as a single
     * skuList string.
     */
    override fun requestExpertReplyUser(
        problemId: String, expertReply: String, token: String, skuList: String
    ): Observable<BaseBean> = RxHttp
        .postForm(splicingDomain("/api/expertReplyProblem"))
        .add("problemId", problemId)
        .add("expertReply", expertReply)
        .add("token", token)
        .add("skuList", skuList)
        .asClass(BaseBean::class.java)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Replies to a comment rather than to an expert answer, and otherwise takes the same fields as
     * requestReplyExpertComment.
     */
    override fun requestReplyComment(
        commentsId: String, replyContent: String, expertToken: String
    ): Observable<BaseBean> = RxHttp
        .postForm(splicingDomain("/api/replyComments"))
        .add("commentsId", commentsId)
        .add("replyContent", replyContent)
        .add("expertToken", expertToken)
        .asClass(BaseBean::class.java)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * The delete requests send only the id, with no token field.
     */
    override fun requestDeleteComment(id: String): Observable<BaseBean> = RxHttp
        .postForm(splicingDomain("/api/apiRemoveReplyComment"))
        .add("id", id)
        .asClass(BaseBean::class.java)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Removes an expert reply by its id.
     */
    override fun requestDeleteReply(id: String): Observable<BaseBean> = RxHttp
        .postForm(splicingDomain("/api/apiRemoveExpertReply"))
        .add("id", id)
        .asClass(BaseBean::class.java)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

}
