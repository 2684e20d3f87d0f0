/*
 * Configures app-wide networking, logging and dialogs once at startup. A shared OkHttp client with
 * a custom cookie jar and a Gson converter back every RxHttp call. A parameter hook adds a
 * timestamp, nonce and RSA signature to each request, and debug-only behavior follows the app's
 * debuggable flag.
 */
package e.common.config

import android.app.Application
import android.content.pm.ApplicationInfo
import c.common.config.cookie.CustomCookieJar
import com.blankj.utilcode.util.LogUtils
import com.frame.config.ConfigApplication
import com.frame.config.request.CustomAdapterFactory
import com.frame.core.code.encrypt.RSAEncryptUtils
import com.google.gson.GsonBuilder
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.style.MaterialStyle
import java.net.URLEncoder
import java.security.SecureRandom
import okhttp3.OkHttpClient
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.converter.GsonConverter

const val DOMAIN_VALUE = "https://api.farmportal.example"

open class EConfigApplication : ConfigApplication() {
    override fun enableDEBUG(): Boolean {
        // True only for builds marked debuggable, which turns on RxHttp debug output and logging.
        return (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    override fun onAppCreate(application: Application) {
        super.onAppCreate(application)
        // All setup below is skipped when onApplication() returns false.
        if (onApplication()) {
            RxHttp.init(OkHttpClient.Builder().cookieJar(CustomCookieJar()).build())
            RxHttp.setDebug(enableDEBUG())
            RxHttp.setConverter(GsonConverter.create(GsonBuilder().registerTypeAdapterFactory(CustomAdapterFactory()).create()))
            // Signs every request with timestamp and nonce
            val nonceRandom = SecureRandom()
            RxHttpPlugins.setOnParamAssembly {
                val timestamp = System.currentTimeMillis()
                // One SecureRandom is reused across requests, and each nonce lies between 0 and
                // Int.MAX_VALUE minus one.
                val nonce = nonceRandom.nextInt(Int.MAX_VALUE)
                val signKey = "MIGfMA0GCShTYZw5HLXZXIMSM3IOBLCQiONLyNXe0LqFRLOX+Ul2cwIJ+FktlqiZjkzFk2JGs7eUVqYM7Els/o/fXKuhb9yXCX8YlSKL2IZm/ZC2FNwI6qd/dhF+OR+SceYkMQ5bJQwn2pzhrLAKyxvXH8VMDUhJdv5mBic3fakGGNElS6L8VLGE0jAQRdsj2s6DOmBlIKIzcd7vnoRYKZHP"
                val sign = RSAEncryptUtils.encrypt(signKey, "<APP_AUTH_ID>nonce=$nonce&timestamp=$timestamp")
                // The signature is URL-encoded so that reserved URL characters in it reach the
                // server unchanged.
                it.add("timestamp", timestamp).add("nonce", nonce).add("sign", URLEncoder.encode(sign))
            }
            LogUtils.getConfig().setLogSwitch(enableDEBUG())
            LogUtils.getConfig().setGlobalTag("C-TAG")

            DialogX.init(application)
            DialogX.globalStyle = MaterialStyle.style()
            DialogX.globalTheme = DialogX.THEME.LIGHT
        }
    }
}
