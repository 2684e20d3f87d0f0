/*
 * Holds one page of QAListItemBean entries with its paging counters, alongside untyped amount,
 * column and statistics fields.
 */
package e.module.business.bean

data class DataSet(
    val applyAmount: Any,
    val cancelAmount: Any,
    val colums: List<Any>,
    val count: Int,
    val integral: Any,
    val list: ArrayList<QAListItemBean>,
    val obj: Any,
    val pageNumber: Int,
    val pageSize: Int,
    val pages: Int,
    val statisticalMap: Any,
    val successAmount: Any,
    val sumAmount: Any
)
