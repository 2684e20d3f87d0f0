/*
 * Builds the login request. It posts the mobile and password as form fields to the login endpoint,
 * each one RSA-encrypted with a shared public key. The reply is parsed into LoginBean.
 */
package e.module.login.model

import com.frame.config.domain.splicingDomain
import com.frame.core.code.encrypt.RSAEncryptUtils
import com.frame.core.code.freme.BaseModel
import e.common.config.RxHttp
import e.common.config.value.ENCRYP_VALUE
import e.module.login.bean.LoginBean
import e.module.login.contract.LoginContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class LoginModel : BaseModel(), LoginContract.Model {

    override fun requestLogin(mobile: String, password: String): Observable<LoginBean>? {
        // The request runs on the IO scheduler and results arrive on the main thread, so view
        // callbacks can update the UI directly.
        return RxHttp.postForm(splicingDomain("/api/loginExpert"))
            .add("mobile", RSAEncryptUtils.encrypt(ENCRYP_VALUE.ENCRYPT_PARAM_PUB_KEY, mobile))
            .add("password", RSAEncryptUtils.encrypt(ENCRYP_VALUE.ENCRYPT_PARAM_PUB_KEY, password))
            .asClass(LoginBean::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
