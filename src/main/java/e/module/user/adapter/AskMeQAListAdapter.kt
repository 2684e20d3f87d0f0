/*
 * Binds question rows for the "ask me" list. Each row shows the asker's name, round avatar, title,
 * date and a collapsible content text. A reply button is styled by answer status. The expand state
 * is kept on each item so it survives view reuse.
 */
package e.module.user.adapter

import android.graphics.Color
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import e.module.user.R
import e.module.user.bean.QAListItemBean
import kotlinx.android.synthetic.main.item_ask_me_qa_list.view.*
import lib.common.imageloader.ImageLoader

class AskMeQAListAdapter(list: ArrayList<QAListItemBean>) :
    BaseQuickAdapter<QAListItemBean, BaseViewHolder>(R.layout.item_ask_me_qa_list, list) {

    /**
     * Screen width minus 65dp: on a 1080px screen at density 3 that is 1080 - 195 = 885px.
     */
    var one_level_comment_width =
        ScreenUtils.getScreenWidth() - SizeUtils.dp2px(65f)        //一级评论文字展开宽度，减去65dp的左右间距
    var two_level_comment_width =
        ScreenUtils.getScreenWidth() - SizeUtils.dp2px(75f)        //二级评论文字展开宽度，减去75dp的左右间距

    override fun convert(helper: BaseViewHolder, item: QAListItemBean) {
        helper.itemView.tv_user_name.text = item.memberName
        ImageLoader.loadCircleImage(context, item.memberHead, helper.itemView.icon_user_image)
        helper.itemView.tv_title.text = item.problemTitle
        helper.itemView.tv_comment_content.apply {
            // The text view gets its width and the item's saved open state before its content is
            // set.
            setShowWidth(one_level_comment_width)
            setOpen(item.isOpen)
            // Writing the new state back to the item lets a recycled row restore it when rebound.
            setOnExpandCallback {
                item.isOpen = it
            }
            content =
                item.problemContent
        }
        helper.itemView.tv_comment_date.text = item.createTime
        //        0: 未回答  其他：已回答
        if (item.problemStatus == "0") {
            helper.itemView.tv_reply_status.text = "去回复"
            helper.itemView.tv_reply_status.setTextColor(Color.parseColor("#ffffff"))
            helper.itemView.tv_reply_status.setBackgroundResource(R.drawable.shape_green_button)
        } else {
            helper.itemView.tv_reply_status.text = "已回答"
            helper.itemView.tv_reply_status.setTextColor(Color.parseColor("#999999"))
            helper.itemView.tv_reply_status.setBackgroundResource(R.drawable.shape_gray_button)
        }


    }


}
