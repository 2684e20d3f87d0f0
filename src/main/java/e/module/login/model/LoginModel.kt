package e.module.login.model

import com.frame.config.domain.splicingDomain
import com.frame.core.code.encrypt.RSAEncryptUtils
import com.frame.core.code.freme.BaseModel
import e.common.config.RxHttp
import e.module.login.bean.LoginBean
import e.module.login.contract.LoginContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class LoginModel : BaseModel(), LoginContract.Model {

    override fun requestLogin(mobile: String, password: String): Observable<LoginBean>? {
        return RxHttp.postForm(splicingDomain("/api/loginExpert"))
            .add("mobile", RSAEncryptUtils.encrypt("MIGfMA0GCSrTBEu2ISZBGNUNE0HEMYBCxZPYiPBIVUufAUm3NSpKlduJTSQR8/my1BkD78yKdPvwd2ifRL0EBwJr4EEf//5Iy0J67ivpXP7vJcj6S6v26AE+9+0gMcgaWqoeJWaruh4vusxbQkQI74Nj2BVy6jsZ5I9qa524+5a96tECJaBObDcp+1x9SgGYNeIqrMj2GnrA+HbQyHTFXTEY", mobile))
            .add("password", RSAEncryptUtils.encrypt("MIGfMA0GCSrTBEu2ISZBGNUNE0HEMYBCxZPYiPBIVUufAUm3NSpKlduJTSQR8/my1BkD78yKdPvwd2ifRL0EBwJr4EEf//5Iy0J67ivpXP7vJcj6S6v26AE+9+0gMcgaWqoeJWaruh4vusxbQkQI74Nj2BVy6jsZ5I9qa524+5a96tECJaBObDcp+1x9SgGYNeIqrMj2GnrA+HbQyHTFXTEY", password))
            .asClass(LoginBean::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
