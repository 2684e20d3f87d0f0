package e.module.order.bean

/** Answer of /api/getMyOrderList: one page of orders in dataSet.list. */
data class OrderListAPIBean(
    val code: String?,
    val message: String?,
    val dataSet: DataSet?
) {
    data class DataSet(
        val list: ArrayList<OrderListItemBean>?,
        val count: Int?,
        val pageNumber: Int?,
        val pageSize: Int?,
        val pages: Int?
    )
}
