/*
 * Model and view contracts for password recovery; neither adds members to its base.
 */
package e.module.login.contract

import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView

class ForgetPasswordContract {

    interface Model : IModel {
    }

    interface View : IView {

    }

}
