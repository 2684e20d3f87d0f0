/*
 * MVP screen bound to ForgetPasswordPresenter that only supplies its layout and adds no behavior
 * beyond the base activity.
 */
package e.module.login.activity

import com.frame.core.code.freme.BaseMVPActivity
import e.module.login.R
import e.module.login.contract.ForgetPasswordContract
import e.module.login.presenter.ForgetPasswordPresenter

class ForgetPasswordActivity : BaseMVPActivity<ForgetPasswordPresenter>(),
    ForgetPasswordContract.View {

    override fun createContentView() = R.layout.activity_forget_password

}
