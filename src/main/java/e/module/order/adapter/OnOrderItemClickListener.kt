/*
 * Callback the order adapter uses to pass a click label and its order.
 */
package e.module.order.adapter

import e.module.order.bean.OrderListItemBean

interface OnOrderItemClickListener {
    fun onOrderItemClick(state : String , itemBean : OrderListItemBean)
}
