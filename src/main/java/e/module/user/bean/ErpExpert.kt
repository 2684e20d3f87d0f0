/*
 * Describes one expert record: identity, contact details, province, city and area codes with
 * names, bank details, profile text, and review and status fields.
 */
package e.module.user.bean

/**
 * Every property is a val that starts as null with no constructor parameter, so only
 * reflection-based code can give it a value.
 */
class ErpExpert {
    val areaName: String?=null
    val auditStatus: String?=null
    val cityName: String?=null
    /**
     * Typed Any?, so it takes a value of any type, unlike the String? fields.
     */
    val createId: Any?=null
    val createTime: String?=null
    val expertAccount: String?=null
    val expertAccountNo: String?=null
    val expertAddress: String?=null
    val expertArea: String?=null
    val expertBank: String?=null
    val expertBankCode: String?=null
    val expertBrief: String?=null
    val expertChannelNo: Any?=null
    val expertCity: String?=null
    val expertEmail: String?=null
    val expertHead: Any?=null
    val expertIdCard: String?=null
    val expertMobile: String?=null
    val expertName: String?=null
    val expertNo: String?=null
    val expertProvince: String?=null
    val expertPwd: String?=null
    val expertRealName: String?=null
    val expertise: String?=null
    val id: String?=null
    val isDel: String?=null
    val modifyId: Any?=null
    val modifyTime: String?=null
    val provinceName: String?=null
    val refuseReason: String?=null
    val remark: String?=null
    val status: String?=null
    val userType: String?=null
    val workingLife: String?=null
}
