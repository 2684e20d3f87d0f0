/*
 * Contract for the user question detail screen. The model loads a detail by id, sends an expert's
 * reply with SKUs, replies to comments or to expert replies, and deletes comments or replies. The
 * view has only a finish callback, which receives the question info.
 */
package e.module.business.contract

import com.frame.config.bean.BaseBean
import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView

import e.module.business.bean.ProblemInfo
import e.module.business.bean.UserQADetailBean

import io.reactivex.rxjava3.core.Observable

class UserQADetailContract {
    interface View : IView {
        /**
         * Receives a ProblemInfo, while the model returns a UserQADetailBean.
         */
        fun onRequestQADetailFinish(bean: ProblemInfo)
    }

    interface Model : IModel {
        fun requestQADetail(id: String): Observable<UserQADetailBean>

        fun requestExpertReplyUser(
            problemId: String,
            expertReply: String,
            token: String,
            skuList: String
        ): Observable<BaseBean>

        /**
         * Both delete calls take only an id, while the reply calls also carry the expert's token.
         */
        fun requestDeleteComment(id: String): Observable<BaseBean>

        fun requestDeleteReply(id: String): Observable<BaseBean>

        fun requestReplyComment(commentsId: String, replyContent: String, expertToken: String): Observable<BaseBean>

        fun requestReplyExpertComment(expertReplyId: String, replyContent: String, expertToken: String): Observable<BaseBean>
    }
}
