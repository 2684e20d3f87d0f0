/*
 * Holds verification status data: code, message and status, plus an optional nested Expert record.
 * Every top-level field starts as null, so callers must null-check before reading any of them.
 */
package e.module.user.bean

class VerifyStatusBean {
    /**
     * Declared val with a null initializer, so Kotlin code cannot reassign it after construction,
     * unlike the var fields below.
     */
    val expert: Expert? = null
    var code: String? = null
    var message: String? = null
    var status: Int? = null

    /**
     * Fields typed Any carry no specific type, so readers must check or cast before use; as a data
     * class, equality and hashing cover every field.
     */
    data class Expert (
        val auditStatus: String, //审核状态
        val createId: Any,
        val createTime: String,
        val expertAccount: String,
        val expertAccountNo: Any,
        val expertAddress: Any,
        val expertArea: Any,
        val expertBankCode: Any,
        val expertBrief: Any,
        val expertChannelNo: Any,
        val expertCity: Any,
        val expertEmail: Any,
        val expertHead: Any,//头像
        val expertIdCard: Any,
        val expertMobile: Any,
        val expertName: Any,//昵称
        val expertNo: String,
        val expertProvince: Any,
        val expertPwd: String,
        val expertRealName: Any,
        val expertise: Any,
        val id: String,
        val isDel: String,
        val modifyId: Any,
        val modifyTime: Any,
        val refuseReason: Any,//拒绝原因
        val remark: Any,
        val status: String,
        val userType: Any,
        val workingLife: Any
    )
}
