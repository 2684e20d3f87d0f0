/*
 * Holds one page of QAListItemBean entries along with paging numbers and loosely typed amount and
 * statistics fields.
 */
package e.module.user.bean

/**
 * All thirteen properties are non-null and required at construction.
 */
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
