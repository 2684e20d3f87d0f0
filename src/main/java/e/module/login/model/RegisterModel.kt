/*
 * Builds the two registration requests. requestSendCode posts the mobile in plain text with a
 * timestamp and a signature over both. requestRegister RSA-encrypts the mobile, password and code
 * before posting them. Both requests run on the IO scheduler and deliver on the main thread.
 */
package e.module.login.model

import com.blankj.utilcode.util.EncryptUtils
import com.frame.config.bean.BaseBean
import com.frame.config.domain.splicingDomain
import com.frame.core.code.encrypt.RSAEncryptUtils
import com.frame.core.code.freme.BaseModel
import e.common.config.RxHttp
import e.common.config.value.ENCRYP_VALUE
import e.module.login.bean.RegisterBean
import e.module.login.contract.RegisterContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class RegisterModel : BaseModel(), RegisterContract.Model {

    override fun requestSendCode(mobile: String): Observable<BaseBean> {
        // The clock is read once, so the same value goes into both the signature and the timestamp
        // field. Reading it twice could make them differ.
        val timestamp = System.currentTimeMillis()
        // For mobile 123 and timestamp 456, the source holds mobile=123 and timestamp=456, each
        // after the same salt prefix.
        val signSource = "Zalneno952@mobile=${mobile}Zalneno952@timestamp=${timestamp}"
        // Sign: upper-case MD5 of the salted string, cut to its first 8 characters
        var sign = EncryptUtils.encryptMD5ToString(signSource).uppercase()
        // An MD5 hex digest is 32 characters, so this normally trims it to 8; a shorter result is
        // kept whole.
        if (sign.length > 8) {
            sign = sign.substring(0, 8)
        }
        // Assembly is turned off, so no shared parameters are added to this signed form.
        return RxHttp.postForm(splicingDomain("/apiInterface/mobileCode"))
            .setAssemblyEnabled(false)
            .add("mobile", mobile)
            .add("sign", sign)
            .add("timestamp", timestamp.toString())
            .asClass(BaseBean::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestRegister(
        mobile: String,
        password: String,
        mobileCode: String
    ): Observable<RegisterBean>? {
        return RxHttp.postForm(splicingDomain("/api/registerExpert"))
            .add("mobile", RSAEncryptUtils.encrypt(ENCRYP_VALUE.ENCRYPT_PARAM_PUB_KEY, mobile))
            .add("password", RSAEncryptUtils.encrypt(ENCRYP_VALUE.ENCRYPT_PARAM_PUB_KEY, password))
            .add("mobileCode", RSAEncryptUtils.encrypt(ENCRYP_VALUE.ENCRYPT_PARAM_PUB_KEY, mobileCode))
            .asClass(RegisterBean::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
