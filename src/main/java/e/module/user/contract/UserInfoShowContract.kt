/*
 * Declares a read-only profile fetch by token, with View callbacks for start, success and error.
 */
package e.module.user.contract

import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView

import e.module.user.bean.ErpExpert
import e.module.user.bean.ErpExpertCategory
import e.module.user.bean.ErpExpertImg
import e.module.user.bean.UserInfoBean

import io.reactivex.rxjava3.core.Observable

class UserInfoShowContract {
    interface Model : IModel {
        fun requestUserInfo(token: String): Observable<UserInfoBean>
    }

    interface View : IView {
        fun onRequestUserInfoStart()
        /**
         * Gets the same three parts as the entry contract's callback: the expert, its categories
         * and its images.
         */
        fun onRequestUserInfoFinish(
            erpExpert: ErpExpert,
            erpExpertCategoryList: List<ErpExpertCategory>,
            erpExpertImgList: List<ErpExpertImg>
        )

        fun onRequestUserInfoError(error: String)
    }
}
