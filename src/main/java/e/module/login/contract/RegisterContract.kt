/*
 * Defines the registration contract. The model sends a verification code to a mobile number, and
 * it submits the mobile, password and code. Each request is returned as an observable. The view
 * gets a finish callback or an error-message callback for each of the two requests.
 */
package e.module.login.contract

import com.frame.config.bean.BaseBean
import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView
import e.module.login.bean.RegisterBean
import io.reactivex.rxjava3.core.Observable

class RegisterContract {

    interface Model : IModel {

        fun requestSendCode(mobile: String): Observable<BaseBean>

        fun requestRegister(
            mobile: String,
            password: String,
            mobileCode: String
        ): Observable<RegisterBean>?

    }

    interface View : IView {

        fun onRequestSendCodeFinish()

        fun onRequestSendCodeError(error: String)

        fun onRequestRegisterFinish()

        fun onRequestRegisterError(error: String)

    }

}
