/*
 * Pairs a response code and message with a DataSet payload.
 */
package e.module.business.bean

data class UserQAListBean(
    val code: String,
    val dataSet: DataSet,
    val message: String
)
