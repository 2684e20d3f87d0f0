package e.module.user.bean

/*
* 用户余额账页信息
* */
data class UserBalanceDetailAPIBean(
    val bills: ArrayList<BillBean>?, //bills	账单记录
    val code: String?, //code	返回编码
    val message: String? //message	返回消息
)
