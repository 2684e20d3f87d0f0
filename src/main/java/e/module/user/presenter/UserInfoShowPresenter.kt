/*
 * Fetches the user's info for a token through the model and routes the outcome to the view. The
 * view is told when the request starts, then receives either the expert record with its category
 * and image lists, or an error message. The stream passes through bindView with mView, so a view
 * must be attached before requestUserInfo is called.
 */
package e.module.user.presenter

import com.frame.config.extension.bindView
import com.frame.config.extension.errorMessage
import com.frame.core.code.freme.BasePresenter
import e.module.user.bean.UserInfoBean
import e.module.user.contract.UserInfoShowContract
import e.module.user.model.UserInfoShowModel
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class UserInfoShowPresenter : BasePresenter<UserInfoShowModel, UserInfoShowContract.View>() {

    fun requestUserInfo(token: String) {

        mModel.requestUserInfo(token)
            .bindView(mView!!)
            .subscribe(object : Observer<UserInfoBean> {
                override fun onSubscribe(d: Disposable) {
                    mView.onRequestUserInfoStart()
                }

                override fun onNext(bean: UserInfoBean) {
                    // Only code "200" counts as success. Null category or image lists become empty
                    // lists, but the expert record itself is dereferenced with !!.
                    if (bean.code == "200") {
                        //如果网络数据并成功返回
                        mView.onRequestUserInfoFinish(
                            bean.erpExpert!!,
                            bean.erpExpertCategoryList ?: arrayListOf(),
                            bean.erpExpertImgList ?: arrayListOf()
                        )
                    } else {
                        // Any other code reports the server message, or the fixed fallback text
                        // when that message is null.
                        mView.onRequestUserInfoError(bean.message ?: "加载错误")
                    }
                }

                override fun onError(e: Throwable) {
                    // Transport and parsing failures go to the same error callback as non-200
                    // responses.
                    mView.onRequestUserInfoError(e.errorMessage())
                }

                override fun onComplete() {
                }
            })
    }

}
