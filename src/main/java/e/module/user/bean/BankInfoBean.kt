/*
 * Wraps a response code and message around the list of BankInfo entries.
 */
package e.module.user.bean

data class BankInfoBean(
    val code: String,
    val lists: List<BankInfo>,
    val message: String
)
