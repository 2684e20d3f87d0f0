/*
 * Loads one page of withdrawal records and gives the list to the view, or reports an error. The
 * token defaults to the one stored in preferences under "token".
 */
package e.module.user.presenter

import com.frame.config.extension.bindView
import com.frame.config.extension.errorMessage
import com.frame.core.code.freme.BasePresenter
import com.frame.core.code.storage.PreferenceUtils
import e.module.user.contract.UserWithdrawalContract
import e.module.user.model.UserWithdrawalModel

class UserWithdrawalPresenter :
    BasePresenter<UserWithdrawalModel, UserWithdrawalContract.View>() {

    fun requestWithdrawalList(
        token: String = PreferenceUtils.getInstance().getStringParam("token"),
        currentPage: Int
    ) {

        mModel.requestWithdrawalList(token, currentPage = currentPage)
            .doOnNext {
                // A non-200 code, or a missing dataSet or list, is turned into an exception
                // carrying the server message, so it reaches the error callback instead of the
                // success one.
                if (it.code == "200" && it.dataSet != null && it.dataSet!!.list != null) {
                } else throw Exception(it.message)
            }
            .bindView(mView!!)
            .subscribe({
                // The check in doOnNext means dataSet and list are non-null here.
                mView.onRequestWithdrawalListFinish(it.dataSet!!.list!!)
            }, {
                mView.onRequestWithdrawalListError(it.errorMessage())
            })
    }

}
