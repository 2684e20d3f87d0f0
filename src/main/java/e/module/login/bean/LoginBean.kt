/*
 * Login response pairing a code and message with an expert and token.
 */
package e.module.login.bean

data class LoginBean(
    val code: String,
    val expert: Expert,
    val message: String,
    val token: String
)
