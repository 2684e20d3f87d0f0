package e.module.user.bean

data class UserBalanceAPIBean(
    val amountToBeSettled: String?, //amountToBeSettled	待结算金额
    val companyBalance: String?, //companyBalance	公司余额
    val code: String?, //code	返回编码
    val message: String? //message	返回消息
){
    /**
     * Kept out of equals and copy, and null until assigned. A copied bean loses its bills.
     */
    var bills:ArrayList<BillBean>? = null
}
