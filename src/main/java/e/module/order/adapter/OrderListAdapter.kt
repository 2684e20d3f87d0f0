/*
 * Binds each order to a list row. The row shows a status label derived from several string codes,
 * a type label, the first commodity's image, name, quantity and price, the order number, the paid
 * amount and the payment method. The status label comes from one ordered if/else chain where the
 * first matching case wins, so moving a branch changes which label an order gets. Clicks on the
 * view-details button go out through the OnOrderItemClickListener passed in.
 */
package e.module.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import e.module.order.R
import e.module.order.bean.OrderListItemBean
import lib.common.imageloader.ImageLoader

/**
 * dateList becomes the adapter's data, and listener receives clicks on the details button.
 */
class OrderListAdapter(
    dateList : ArrayList<OrderListItemBean>,
    var listener : OnOrderItemClickListener
)
    : BaseQuickAdapter<OrderListItemBean, BaseViewHolder>(R.layout.item_order_list,dateList) {
    override fun convert(holder: BaseViewHolder, item: OrderListItemBean) {
        val orderState = item.orderState
        val orderPayType = item.orderPayType
        val orderType = item.orderType
        val childState = item.childState
        val payImg = item.payImg
        val refundStatus = item.refundStatus
        val assembleStatus = item.assembleStatus
        val payState = item.payState
        // Logs the row position and every status code on each bind.
        LogUtils.e(holder.adapterPosition  , "orderState" , orderState , "orderPayType" , orderPayType , "orderType" , orderType , "childState" , childState , "payImg" , payImg , "refundStatus" , refundStatus , "assembleStatus" , assembleStatus , "payState" , payState )

        // Rows are reused, so the button and label are reset first; otherwise a row that last
        // showed a crowdfunding order would keep its visible button and old text.
        holder.itemView.findViewById<TextView>(R.id.tv_zc_ckxq).setVisibility(View.GONE)
        // The label stays empty when no branch matches, for example orderState "4" on a plain
        // order.
        holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("")
        // Crowdfunding (orderType "5") is checked before anything else, so states 1, 11 and 10 of
        // such an order always read as deposit paid, second final payment due and final payment
        // due.
        if(orderType == "5" && orderState == "1"){
            holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("已付定金")
        }else if(orderType == "5" && orderState == "11"){
            holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("待付第二笔尾款")

            holder.itemView.findViewById<TextView>(R.id.tv_zc_ckxq).setVisibility(View.VISIBLE)
            // Both payment-due states show the details button, which sends the label 查看详情 with
            // this item.
            holder.itemView.findViewById<TextView>(R.id.tv_zc_ckxq).setOnClickListener {
                if(listener!=null){
                    listener.onOrderItemClick("查看详情",item )
                }

            }
        }else if(orderType == "5" && orderState == "10"){
            holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("待付尾款")
            holder.itemView.findViewById<TextView>(R.id.tv_zc_ckxq).setVisibility(View.VISIBLE)
            holder.itemView.findViewById<TextView>(R.id.tv_zc_ckxq).setOnClickListener {
                if(listener!=null){
                    listener.onOrderItemClick("查看详情",item )
                }

            }
        }else if(orderPayType == "5" && orderState =="1"){
            // Cash on delivery (orderPayType "5") comes next. States 1 and 2 read as awaiting
            // shipment, and state 3 splits on payState: "0" is pending payment and "1" is awaiting
            // receipt. For example, orderType "0", orderPayType "5", orderState "1" shows 待发货, not
            // the 待付款 the general branch would give.
            holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("待发货")
        }else if(orderPayType =="5" && orderState =="2" ){
            holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("待发货")
        }else if(orderPayType =="5" && orderState =="3" && payState == "0"){
            holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("待付款")
        }else if(orderPayType =="5" && orderState =="3" && payState == "1"){
            holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("待收货")
        }else {
            // From here on are the general cases, and orderState "1" means pending payment for any
            // remaining order.
            if(orderState=="1"){
//                待付款
                holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("待付款")
            }else if((orderType == "1" || orderType =="3") && orderState=="2" && orderPayType == "4" && childState=="1" ){
                // A group buy or flash sale (orderType 1 or 3) in state 2 with pay type "4" awaits
                // transfer when childState is "1" and awaits shipment when it is "2".
                holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("待转账")
            }else if((orderType == "1" || orderType =="3") && orderState=="2" && orderPayType == "4" && childState=="2" ){
                holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("待发货")
            }else if((orderType == "1" || orderType =="3") && orderState=="2" && assembleStatus=="0" && orderPayType != "4" && payImg =="1"){
//                    待成团
                holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("待成团")
            }else if((orderType == "1" || orderType =="3") && orderState=="2" && assembleStatus=="1" && orderPayType != "4" && payImg =="1" ){
                // For other pay types with payImg "1", assembleStatus "0" means the group is still
                // forming and "1" means awaiting shipment.
                holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("待发货")
            }else if((orderType == "1" || orderType =="3") && orderState=="7" && refundStatus=="2" && assembleStatus=="0" && orderPayType != "4" && payImg =="1" ){
//                        未成团 退款失败
                holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("未成团 退款失败")
            }else if((orderType == "1" || orderType =="3") && orderState=="7" && refundStatus=="1" && assembleStatus=="0" && orderPayType != "4" && payImg =="1"){
//                    未成团 退款成功
                holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("未成团 退款成功")
            }else if(orderType == "2" && orderState == "2"   ){
                // A presale order in state 2 awaits shipment. An orderType "1" order in state 7
                // that missed both refund-result cases above falls to the plain 已退款 label just
                // below.
                holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("待发货")
            }else if((orderType == "0" || orderType == "1") && orderState=="7"){
//                    已退款
                holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("已退款")
            }else if(orderType == "0" && orderState=="2" && orderPayType =="4" && childState=="1" ){
//                    待转账
                holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("待转账")
            }else if(orderType == "0" && orderState=="2" && orderPayType=="4" && payImg=="0" && childState=="2"){
//                    待发货
                holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("待发货")
            } else if(orderType=="0" && orderState=="2" && orderPayType != "4" && payImg=="1" ){
//                    待发货
                holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("待发货")
            }else if(orderState=="3"){
//                    待确认收货
                holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("待收货")
            }else if(orderState=="5"){
//                    已完成
                LogUtils.e( (holder.itemView.findViewById<TextView>(R.id.tv_order_state)==null).toString() + "   " + (holder.itemView.findViewById<View>(R.id.tv_order_state)==null).toString()  )
                // State 5 is completed, and the log line before it records whether the label view
                // was found.
                holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("已完成")
            }else if(orderState=="6"){
//                    已关闭
                holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("已关闭")
            }else if(orderState=="9"){
                // States 9 and 10 land here only for orders not caught at the top, since
                // crowdfunding with state 10 matched the first branches.
                holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("已付定金")
            }else if(orderState=="10"){
                holder.itemView.findViewById<TextView>(R.id.tv_order_state).setText("待付尾款")
            }


        }

//       订单类型  0订单  1 拼团 2 预售 3 秒杀 5 众筹
        when(orderType){
            "0"->{
                // Type labels cover codes "0" to "5", including "4" for lottery, and any other
                // code falls back to the same 订单 label as "0".
                holder.itemView.findViewById<TextView>(R.id.tv_order_type).setText("订单")
            }
            "1"->{
                holder.itemView.findViewById<TextView>(R.id.tv_order_type).setText("拼团")
            }
            "2"->{
                holder.itemView.findViewById<TextView>(R.id.tv_order_type).setText("预售")
            }
            "3"->{
                holder.itemView.findViewById<TextView>(R.id.tv_order_type).setText("秒杀")
            }
            "4"->{
                holder.itemView.findViewById<TextView>(R.id.tv_order_type).setText("抽奖")
            }
            "5"->{
                holder.itemView.findViewById<TextView>(R.id.tv_order_type).setText("众筹")
            }
            else -> holder.itemView.findViewById<TextView>(R.id.tv_order_type).setText("订单")
        }

        // Only the first commodity of the order is shown, and when orderCommodity is null the safe
        // calls hand null on to the loader and texts.
        ImageLoader.loadRoundCornerImage(context,item.orderCommodity?.first()?.skuImg,holder.itemView.findViewById<ImageView>(R.id.iv_goods_image))
        holder.itemView.findViewById<TextView>(R.id.tv_goods_name).setText(item.orderCommodity?.first()?.skuName )
        holder.itemView.findViewById<TextView>(R.id.tv_buy_num).setText("X"+item.orderCommodity?.first()?.orderBuyNumber)
        // The price is shown with a yuan sign prefixed to the raw skuPrice value.
        holder.itemView.findViewById<TextView>(R.id.tv_goods_price).setText("￥"+item.orderCommodity?.first()?.skuPrice)

        holder.itemView.findViewById<TextView>(R.id.tv_order_no).setText(item.orderNo)

        // The actual paid amount is shown exactly as the string arrives, with no formatting.
        holder.itemView.findViewById<TextView>(R.id.tv_price_sfk).setText(item.orderActualAmount)

        // Pay type "5" is labelled cash on delivery, and every other code is labelled online
        // payment.
        holder.itemView.findViewById<TextView>(R.id.tv_pay_type).setText(if(orderPayType == "5") "(货到付款)" else "(在线支付)")


    }
}
