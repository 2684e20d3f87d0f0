/*
 * Defines the login contract: the model returns an observable LoginBean for a mobile and password,
 * and the view hears of success or gets an error message.
 */
package e.module.login.contract

import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView
import e.module.login.bean.LoginBean
import io.reactivex.rxjava3.core.Observable

class LoginContract {

    interface Model : IModel {

        fun requestLogin(mobile: String, password: String): Observable<LoginBean>?

    }

    interface View : IView {

        fun onRequestLoginFinish()

        fun onRequestLoginError(error: String)
    }

}
