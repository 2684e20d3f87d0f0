/*
 * Relative endpoint paths for sending a phone code, logging in and registering.
 */
package e.module.login.api

object API {
    const val POST_SEND_PHONE_CODE = "/apiInterface/mobileCode"

    const val POST_LOGIN = "/api/loginExpert"

    const val POST_REGISTER = "/api/registerExpert"
}
