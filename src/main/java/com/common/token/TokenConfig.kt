package com.common.token

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonParser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

private val tokenClient by lazy { OkHttpClient() }

/**
 * Refreshes the session token: POST form token=currentToken() to checkURL(), answer
 * {code, message, token}. function gets the new token ("200") or "" when the session is over
 * ("920"), on the main thread; a network error or any other answer calls nothing.
 */
interface TokenConfig {

    fun currentToken(): String

    fun checkURL(): String

    fun start(function: (String) -> Unit) {
        val request = Request.Builder().url(checkURL())
            .post(FormBody.Builder().add("token", currentToken()).build())
            .build()
        tokenClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}

            override fun onResponse(call: Call, response: Response) {
                val json = try {
                    response.use { JsonParser.parseString(it.body?.string().orEmpty()).asJsonObject }
                } catch (e: Exception) {
                    return
                }
                val token = when (json.get("code")?.takeIf { !it.isJsonNull }?.asString) {
                    "200" -> json.get("token")?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotEmpty() } ?: return
                    "920" -> ""
                    else -> return
                }
                Handler(Looper.getMainLooper()).post { function(token) }
            }
        })
    }
}
