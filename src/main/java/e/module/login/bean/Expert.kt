/*
 * Immutable record of an expert account, nested inside LoginBean; most fields are typed Any, so
 * reading one needs a runtime type check or cast before use.
 */
package e.module.login.bean

/**
 * The generated equals, hashCode, toString and copy cover all thirty constructor fields.
 */
data class Expert(
    val auditStatus: String,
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
    val expertHead: Any,
    val expertIdCard: Any,
    val expertMobile: Any,
    val expertName: Any,
    val expertNo: String,
    val expertProvince: Any,
    val expertPwd: String,
    val expertRealName: Any,
    val expertise: Any,
    val id: String,
    val isDel: String,
    val modifyId: Any,
    val modifyTime: Any,
    val refuseReason: Any,
    val remark: Any,
    val status: String,
    val userType: Any,
    val workingLife: Any
)
