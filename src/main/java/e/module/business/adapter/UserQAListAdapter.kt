/*
 * Binds each QAListItemBean into one row: asker name and avatar, title, expandable problem
 * content, date, and a status line. Expand state is stored on the bean so recycled rows keep each
 * item's open or closed state.
 */
package e.module.business.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.frame.config.view.ExpandTextView

import e.module.business.R
import e.module.business.bean.QAListItemBean

import lib.common.imageloader.ImageLoader

class UserQAListAdapter(list: ArrayList<QAListItemBean>) :
    BaseQuickAdapter<QAListItemBean, BaseViewHolder>(R.layout.item_user_qa_list, list) {

    /**
     * Content width is the screen width minus 65dp. On a 1080px screen at density 3 that is 885px.
     * Both widths are evaluated once when the adapter is created.
     */
    var one_level_comment_width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(65f)
    var two_level_comment_width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(75f)

    override fun convert(helper: BaseViewHolder, item: QAListItemBean) {
        helper.getView<TextView>(R.id.tv_user_name)
                .setText(item.memberName)
        ImageLoader.loadCircleImage(
            context,
            item.memberHead,
            helper.getView<View>(R.id.icon_user_image) as ImageView
        )

        helper.getView<TextView>(R.id.tv_title)
                .setText(item.problemTitle)
        helper.getView<ExpandTextView>(R.id.tv_comment_content)
                .setShowWidth(one_level_comment_width)
        // Each bind shows the state item.isOpen holds, and the callback records later toggles.
        helper.getView<ExpandTextView>(R.id.tv_comment_content)
            .isOpen = item.isOpen
        helper.getView<ExpandTextView>(R.id.tv_comment_content)
                .setOnExpandCallback(ExpandTextView.OnExpandTextListener {
                    item.isOpen = it
                })
        helper.getView<ExpandTextView>(R.id.tv_comment_content)
                .setContent(item.problemContent)
        helper.getView<TextView>(R.id.tv_comment_date)
                .setText(item.createTime)
        // problemStatus "0" shows the pending label and any other value the answered label,
        // followed by the count. For example, status "1" with problemNum 3 yields "已回答  3条回答".
        helper.getView<TextView>(R.id.tv_comment_status)
                .setText((if (item.problemStatus == "0") "待回答" else "已回答") + "  " + "${item.problemNum}条回答")
    }
}
