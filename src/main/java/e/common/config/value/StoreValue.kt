/*
 * Preference key names for the String extension accessors, plus a login check derived from the
 * saved token.
 */
package e.common.config.value

/**
 * PrefManager 使用value
 * */
object StoreValue {

    //是否登录
    const val IS_LOGIN = "login_status"

    //用户Token
    const val USER_TOKEN = "token"

    //用户是否同意用户协议
    const val CONSENT_AGREEMENT = "consent_agreement "

    //审核状态
    const val AUDIT_STATUS = "audit_status"

    //用户Id
    const val MEMBER_ID = "member_id"

    //区域Code
    const val REGION_CODE = "region_code"
    /**
     * True only when the string stored under the token key is non-empty; the IS_LOGIN key is not
     * read here.
     */
    val isLogin: Boolean
        get() = USER_TOKEN.getStringValue().isNotEmpty()
}
