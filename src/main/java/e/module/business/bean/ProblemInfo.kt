/*
 * Holds one submitted problem (member, title, content, status and timestamps), with expert replies
 * attached afterwards.
 */
package e.module.business.bean

data class ProblemInfo(
    val createTime: String,
    val creatorId: Any,
    val id: String,
    val isDel: String,
    val memberHead: String,
    val memberId: String,
    val memberName: String,
    val modifierId: Any,
    val modifyTime: String,
    val problemContent: String,
    val problemNum: Int,
    val problemStatus: String,
    val problemTitle: String,
    val resolveTime: Any,
    val resourcesUrl: String
) {
    /**
     * A body property, so the data class's equals, hashCode and copy ignore it.
     */
    var expertReplyList: ArrayList<CommentBean> = ArrayList()
}
