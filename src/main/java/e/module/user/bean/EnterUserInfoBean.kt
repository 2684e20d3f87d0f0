/*
 * Holds three non-null strings: a code, a message and a status.
 */
package e.module.user.bean

data class EnterUserInfoBean(
    val code: String,
    val message: String,
    val status: String
)
