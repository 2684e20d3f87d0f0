/*
 * One bill record with all fields nullable; payAmount is text, accountNumber a Double.
 */
package e.module.user.bean

data class BillBean(
    val accountNumber: Double?,
    val id: String?,
    val orderNo: String?,
    val payAmount: String?,
    val payDate: String?,
    val payNo: String?,
    val payType: String?
)
