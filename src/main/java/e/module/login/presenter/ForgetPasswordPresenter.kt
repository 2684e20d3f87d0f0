/*
 * Ties ForgetPasswordModel to ForgetPasswordContract.View through BasePresenter, adding no
 * behavior of its own.
 */
package e.module.login.presenter

import com.frame.core.code.freme.BasePresenter

import e.module.login.contract.ForgetPasswordContract
import e.module.login.model.ForgetPasswordModel

class ForgetPasswordPresenter :
    BasePresenter<ForgetPasswordModel, ForgetPasswordContract.View>()
