/*
 * Fills each row of the item_revenue_and_expenditurel layout from one BillBean, showing its order
 * number, a profit or refunded line, and the order amount.
 */
package e.module.user.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import e.module.user.R
import e.module.user.bean.BillBean

class RevenueAndExpenditureDetailAdapter(list: ArrayList<BillBean>) :
    BaseQuickAdapter<BillBean, BaseViewHolder>(R.layout.item_revenue_and_expenditurel, list) {

    override fun convert(holder: BaseViewHolder, item: BillBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_order_code).text = "单号：${item.payNo}"
        // Only an exact payType of "支付" shows payAmount as profit; any other value shows the
        // refunded label.
        if (item.payType == "支付") {
            holder.itemView.findViewById<TextView>(R.id.tv_order_profit).text = "收益：${item.payAmount}"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_order_profit).text = "已退款"
        }
        // Set whatever the payType, so paid and refunded rows both show it.
        holder.itemView.findViewById<TextView>(R.id.tv_order_price).text = "订单金额：${item.accountNumber}"
    }
}
