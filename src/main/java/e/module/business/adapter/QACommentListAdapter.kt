/*
 * Binds comment rows in two layouts chosen by itemType: type 1 is a top-level entry with the
 * expert's avatar, name and expertReply, and type 0 is a nested entry with commentsContent. Each
 * row's expand state is kept on its bean in isOpen, so a recycled view shows the state of the row
 * it is bound to. Delete and reply taps go to the CommentClickListener with a position and the
 * item id. Top-level rows always pass -1 as the position. The delete button appears only when the
 * row's owner id equals the stored "member_id" preference.
 */
package e.module.business.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.frame.config.view.ExpandTextView
import com.frame.core.code.storage.PreferenceUtils

import e.module.business.R
import e.module.business.bean.CommentBean

import lib.common.imageloader.ImageLoader

class QACommentListAdapter(list: ArrayList<CommentBean>, var listener: CommentClickListener) :
    BaseMultiItemQuickAdapter<CommentBean, BaseViewHolder>(list) {

    /**
     * Pixel width given to the top-level ExpandTextView: screen width minus 65dp. For example, a
     * 1080px screen at density 3 gives 1080 - 195 = 885.
     */
    var one_level_comment_width = 0
    /**
     * Nested rows are 10dp narrower: screen width minus 75dp, so the same screen gives 1080 - 225
     * = 855.
     */
    var two_level_comment_width = 0

    /**
     * These itemType keys must match the branches in convert. Both widths are computed once here,
     * so they keep the screen width measured at construction.
     */
    init {
        addItemType(1, R.layout.item_comment_level_one)
        addItemType(0, R.layout.item_comment_level_two)
        one_level_comment_width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(65f)
        two_level_comment_width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(75f)
    }

    override fun convert(helper: BaseViewHolder, item: CommentBean) {

        when (item.itemType) {
            0 -> {
                helper.getView<ExpandTextView>(R.id.tv_comment_content_two)
                        .setShowWidth(two_level_comment_width)
                // Reading isOpen from the bean and writing toggles back through the callback keeps
                // a recycled holder from showing another row's expanded state.
                helper.getView<ExpandTextView>(R.id.tv_comment_content_two).isOpen = item.isOpen
                helper.getView<ExpandTextView>(R.id.tv_comment_content_two)
                        .setOnExpandCallback(ExpandTextView.OnExpandTextListener {
                            item.isOpen = it
                        })
                helper.getView<ExpandTextView>(R.id.tv_comment_content_two)
                        .setContent(item.commentsContent)
                helper.getView<TextView>(R.id.tv_comment_date_two)
                        .setText(item.createTime)
                // If the current user wrote this nested comment, memberName goes in the first name
                // slot and expertName in the second, with the member's avatar. Otherwise the slots
                // swap and the expert's avatar is shown, or a fixed image when expertHead is null
                // or empty.
                if (item.userId == PreferenceUtils.getInstance().getStringParam("member_id")) {
                    //如果删除id等于和当前用户的id相同则显示
                    helper.getView<TextView>(R.id.tv_delete_comment_two).visibility = View.VISIBLE
                    ImageLoader.loadCircleImage(
                        context,
                        item.memberHead,
                        helper.getView<View>(R.id.iv_user_image_two) as ImageView
                    )
                    helper.getView<TextView>(R.id.tv_user_name_01_two)
                        .setText(item.memberName)
                    helper.getView<TextView>(R.id.tv_user_name_02_two)
                        .setText(item.expertName)

                } else {
                    // GONE is set explicitly because a recycled holder may still show VISIBLE from
                    // an earlier row.
                    helper.getView<TextView>(R.id.tv_delete_comment_two).visibility = View.GONE
                    //如果没有专家头像
                    if (item.expertHead.isNullOrEmpty()) {
                        ImageLoader.loadCircleImage(
                            context,
                            "http://cdn.example/group1/M00/00/09/rBEEQ1_sQe-APK-MAApR4LFH9Hg286.jpg",
                            helper.getView<View>(R.id.iv_user_image_two) as ImageView
                        )
                    } else {
                        ImageLoader.loadCircleImage(
                            context,
                            item.expertHead,
                            helper.getView<View>(R.id.iv_user_image_two) as ImageView
                        )
                    }
                    helper.getView<TextView>(R.id.tv_user_name_02_two)
                        .setText(item.memberName)
                    helper.getView<TextView>(R.id.tv_user_name_01_two)
                        .setText(item.expertName)
                }
                //删除评论点击
                helper.getView<TextView>(R.id.tv_delete_comment_two).setOnClickListener {
                    // adapterPosition is read when the tap happens, not at bind time, so it
                    // follows any later inserts or removals.
                    listener.onClickCommentDelete(helper.adapterPosition, item.id)
                }
                //回复
                helper.getView<TextView>(R.id.tv_replay_comment_two).setOnClickListener {
                    // The reply name is read back from the first name slot. That slot holds
                    // memberName when the current user wrote the comment and expertName otherwise.
                    listener.onClickCommentReply(helper.adapterPosition,helper.getView<TextView>(R.id.tv_user_name_01_two).text.toString(),item.id)
                }
            }
            1 -> {
                //如果没有专家头像
                if (item.expertHead.isNullOrEmpty()) {
                    ImageLoader.loadCircleImage(
                        context,
                        "http://cdn.example/group1/M00/00/09/rBEEQ1_sQe-APK-MAApR4LFH9Hg286.jpg",
                        helper.getView<View>(R.id.icon_user_image_one) as ImageView
                    )
                } else {
                    ImageLoader.loadCircleImage(
                        context,
                        item.expertHead,
                        helper.getView<View>(R.id.icon_user_image_one) as ImageView
                    )
                }
                helper.getView<TextView>(R.id.tv_comment_date_one)
                        .setText(item.createTime)
                helper.getView<TextView>(R.id.tv_user_name_one)
                        .setText(item.expertName)
                helper.getView<ExpandTextView>(R.id.tv_comment_content_one)
                        .setShowWidth(one_level_comment_width)
                helper.getView<ExpandTextView>(R.id.tv_comment_content_one).isOpen =
                    item.isOpen
                helper.getView<ExpandTextView>(R.id.tv_comment_content_one)
                        .setOnExpandCallback(ExpandTextView.OnExpandTextListener {
                            item.isOpen = it
                        })
                helper.getView<ExpandTextView>(R.id.tv_comment_content_one)
                        .setContent(item.expertReply)
                //回复
                helper.getView<TextView>(R.id.tv_replay_comment_one).setOnClickListener {
                    // Top-level replies pass -1 instead of a position, together with the expert's
                    // name.
                    listener.onClickCommentReply(-1,item.expertName,item.id)
                }
                //删除
               helper.getView<TextView>(R.id.tv_delete_comment_one).visibility = if (item.expertId == PreferenceUtils.getInstance().getStringParam(
                   "member_id"
               )){
                   // The top-level delete button depends on expertId, not userId, matching the
                   // stored "member_id".
                   View.VISIBLE
               }else{
                   View.GONE
               }
             //删除评论一点击
              helper.getView<TextView>(R.id.tv_delete_comment_one).setOnClickListener {
                  LogUtils.e("asdsadasdsa", item.id)
                  listener.onClickCommentDelete(-1, item.id)
              }
            }
        }
    }

    /**
     * Callback for row actions. position is the nested row's adapter position, or -1 for a
     * top-level row, and id is the comment's id.
     */
    interface CommentClickListener {

        fun onClickCommentDelete(position: Int, id: String)

        fun onClickCommentReply(position: Int, replyName: String, id: String)
    }
}
