/*
 * Binds withdrawal records to rows. Missing values show as "--", and the status code becomes a
 * label.
 */
package e.module.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import e.module.user.R
import e.module.user.bean.WithdrawalRecordsAPIBean
import kotlinx.android.synthetic.main.item_user_withdrawal.view.*
import java.util.ArrayList

class UserWithdrawAdapter(list: ArrayList<WithdrawalRecordsAPIBean.DataSet.WithdrawalItemBean>) :
    BaseQuickAdapter<WithdrawalRecordsAPIBean.DataSet.WithdrawalItemBean, BaseViewHolder>(R.layout.item_user_withdrawal,
        list) {
    override fun convert(
        holder: BaseViewHolder,
        item: WithdrawalRecordsAPIBean.DataSet.WithdrawalItemBean,
    ) {
        // The amount view shows withdrawAccount.
        holder.itemView.tv_withdrawAmount.text = item.withdrawAccount ?: "--"
        holder.itemView.tv_createTime.text = item.createTime ?: "--"
        holder.itemView.tv_remark.text = item.remark ?: "--"
        // Status "0" reads as requested and "1" as failed. Any other value or null shows "--".
        holder.itemView.tv_status.text =
            if (item.status == "0") "已请求" else if (item.status == "1") "提现失败" else "--"
    }
}
