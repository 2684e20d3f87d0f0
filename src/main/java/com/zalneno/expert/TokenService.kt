/*
 * Supplies token settings: the current token read from the stored "token" preference and a fixed
 * refresh address. start defers to the interface's default implementation.
 */
package com.zalneno.expert

import com.common.token.TokenConfig
import com.frame.core.code.storage.PreferenceUtils

object TokenService : TokenConfig {

    override fun start(function: (String) -> Unit) {
        super.start(function)
    }

    override fun currentToken(): String = PreferenceUtils.getInstance().getStringParam("token")
    override fun checkURL(): String = "https://api.expert-service.example/apiInterface/expertRefreshToken"
}
