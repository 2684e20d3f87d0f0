/*
 * Holds the parsed register response: code, message, status and issued token.
 */
package e.module.login.bean

data class RegisterBean(
    val code: String,
    val message: String,
    val status: String,
    val token: String
)
