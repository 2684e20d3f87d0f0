/*
 * Models a paged withdrawal-records response as nested immutable data classes: code and message
 * sit at the top, DataSet holds paging counts and totals, and each list entry is one withdrawal.
 */
package e.module.user.bean

import java.util.ArrayList

data class WithdrawalRecordsAPIBean(
	val code: String,
	val dataSet: DataSet,
	val message: String
) {
	/**
	 * Several totals are typed Any, so readers must check or cast them before use.
	 */
	data class DataSet(
		val applyAmount: Any,
		val cancelAmount: Any,
		val colums: List<Any>,
		val count: Int,
		val integral: Any,
		val list: ArrayList<WithdrawalItemBean>,
		val obj: Any,
		val pageNumber: Int,
		val pageSize: Int,
		val pages: Int,
		val statisticalMap: Any,
		val successAmount: Any,
		val sumAmount: Any
	) {
		/**
		 * withdrawAmount is the only numeric field, while status and createTime stay as raw
		 * strings.
		 */
		data class WithdrawalItemBean(
			val companyId: String,
			val createId: Any,
			val createTime: String,
			val id: String,
			val modifyId: Any,
			val modifyTime: Any,
			val remark: String,
			val status: String,
			val userName: Any,
			val withdrawAccount: String,
			val withdrawAmount: Double
		)
	}
}
