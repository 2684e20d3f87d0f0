package e.module.business.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A level-one row (an expert's reply, item = 1) or a level-two row (a comment under it, item = 0).
 * item and isOpen are client state, not sent by the server.
 */
class CommentBean : MultiItemEntity {
    var id: String = ""
    var item: Int = 0
    var isOpen: Boolean = false
    var expertId: String? = null
    var expertName: String = ""
    var expertHead: String? = null
    var expertReply: String? = null
    var userId: String? = null
    var memberName: String? = null
    var memberHead: String? = null
    var commentsContent: String? = null
    var createTime: String? = null
    var replyCommentsList: List<CommentBean>? = null

    override val itemType: Int
        get() = item
}
