/*
 * Fetches the detail of one question with its expert replies, and sends replies, expert answers
 * and deletions for it, all through the model's observables. requestQADetail reshapes the reply
 * tree into one flat list before the view sees it, and reports start, result and errors through
 * the view. The other five methods report only through their bloke callback: true with an empty
 * message when the code is "200", otherwise false with the server message or a fixed fallback
 * text. No method keeps the Disposable it receives.
 */
package e.module.business.presenter

import com.blankj.utilcode.util.LogUtils
import com.frame.config.bean.BaseBean
import com.frame.config.extension.errorMessage
import com.frame.core.code.freme.BasePresenter
import com.frame.core.code.storage.PreferenceUtils
import e.module.business.bean.CommentBean
import e.module.business.bean.UserQADetailBean
import e.module.business.contract.UserQADetailContract
import e.module.business.model.UserQADetailModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class UserQADetailPresenter : BasePresenter<UserQADetailModel, UserQADetailContract.View>() {
    fun requestQADetail(id: String) {
        // The bean is changed in place here and then passed on, so the view receives the reshaped
        // object, not a copy.
        mModel.requestQADetail(id).flatMap {
            // Each expert reply is followed by its own reply comments, so replies A (comments a1,
            // a2) and B (none) become [A, a1, a2, B].
            val list = arrayListOf<CommentBean>()
            it.problemInfo.expertReplyList?.forEach {bean->
                bean.item=1
                list.add(bean)
                bean.replyCommentsList?.forEach {comment->
                    comment.expertName=bean.expertName
                    comment.expertHead=bean.expertHead
                    list.add(comment)
                }
            }
            // If expertReplyList was null, it becomes an empty list rather than staying null; the
            // nested replyCommentsList stays on each parent bean.
            it.problemInfo.expertReplyList=list
            // Emits the adjusted bean once and completes.
            Observable.just(it)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<UserQADetailBean> {
                // Called at subscription, before any response arrives, so the view can show
                // loading.
                override fun onSubscribe(d: Disposable) {
                    mView.onRequestStart()
                }

                override fun onNext(bean: UserQADetailBean) {
                    // The code is compared as the string "200"; any other code sends bean.message
                    // to onRequestError instead of the result.
                    if (bean.code == "200") {
                        mView.onRequestQADetailFinish(bean.problemInfo)
                    } else {
                        mView.onRequestError(bean.message)
                    }
                }

                // Failures from the model's observable or from the flattening step arrive here;
                // the raw message goes to the log and errorMessage() goes to the view.
                override fun onError(e: Throwable) {
                    LogUtils.e(e.message)
                    mView.onRequestError(e.errorMessage())
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * memberToken defaults to the stored "token" preference, read anew on each call that omits it.
     */
    fun requestReplyComment(
        commentsId: String, replyContent: String,
        memberToken: String = PreferenceUtils.getInstance().getStringParam("token"),
        bloke: (isSuc: Boolean, msg: String) -> Unit
    ) {
        // The outcome goes only to bloke; the view is not told of start or error.
        mModel.requestReplyComment(commentsId, replyContent, memberToken)
            .subscribe(object : Observer<BaseBean> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(bean: BaseBean) {
                    if (bean.code == "200") {
                        bloke(true, "")
                    } else {
                        // A null server message falls back to a fixed text, so bloke always gets a
                        // non-null message.
                        bloke(false, bean.message ?: "回复失败")
                    }
                }

                override fun onError(e: Throwable) {
                    bloke(false, e.errorMessage())
                }

                override fun onComplete() {

                }

            })
    }

    /**
     * Same flow as requestReplyComment, but through the model's expert-comment request.
     */
    fun requestReplyExpertComment(
        commentsId: String, replyContent: String,
        memberToken: String = PreferenceUtils.getInstance().getStringParam("token"),
        bloke: (isSuc: Boolean, msg: String) -> Unit
    ) {
        mModel.requestReplyExpertComment(commentsId, replyContent, memberToken)
            .subscribe(object : Observer<BaseBean> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(bean: BaseBean) {
                    if (bean.code == "200") {
                        bloke(true, "")
                    } else {
                        bloke(false, bean.message ?: "回复失败")
                    }
                }

                override fun onError(e: Throwable) {
                    bloke(false, e.errorMessage())
                }

                override fun onComplete() {

                }

            })
    }

    fun requestExpertReplyUser(
        problemId: String, expertReply: String, skuList: String, memberToken: String = PreferenceUtils.getInstance().getStringParam(
        "token"),bloke: (isSuc: Boolean, msg: String) -> Unit
    ) {
        // skuList is passed after memberToken here, following the model's parameter order rather
        // than this method's.
        mModel.requestExpertReplyUser(problemId, expertReply, memberToken,skuList)
            .subscribe(object : Observer<BaseBean> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(bean: BaseBean) {
                    if (bean.code == "200") {
                        bloke(true, "")
                    } else {
                        bloke(false, bean.message ?: "回答失败")
                    }
                }

                override fun onError(e: Throwable) {
                    bloke(false, e.errorMessage())
                }

                override fun onComplete() {

                }

            })
    }

    //删除评论
    fun requestDeleteComment(
        id: String,bloke: (isSuc: Boolean,msg:String) -> Unit
    ) {
        // Deletes a comment by id; success or failure is reported only through bloke.
        mModel.requestDeleteComment(id)
            .subscribe(object : Observer<BaseBean> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(bean: BaseBean) {
                    if (bean.code == "200") {
                        bloke(true,"")
                    } else {
                        bloke(false,bean.message?:"删除失败")
                    }
                }

                override fun onError(e: Throwable) {
                    bloke(false,e.errorMessage())
                }

                override fun onComplete() {

                }
            })
    }

    //删除回复
    fun requestDeleteReply(
        id: String,bloke: (isSuc: Boolean,msg:String) -> Unit
    ) {
        // Deletes a reply by id with the same code "200" check and fallback text as
        // requestDeleteComment.
        mModel.requestDeleteReply(id)
            .subscribe(object : Observer<BaseBean> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(bean: BaseBean) {
                    if (bean.code == "200") {
                        bloke(true,"")
                    } else {
                        bloke(false,bean.message?:"删除失败")
                    }
                }

                override fun onError(e: Throwable) {
                    bloke(false,e.errorMessage())
                }

                override fun onComplete() {

                }
            })
    }
}
