/*
 * Describes loading an expert profile by token and submitting it either as a final save or as
 * staging. View callbacks hand back the expert, its categories and its images, or an error. Both
 * submit methods take the same eighteen String parameters, so category and image URL lists arrive
 * as single strings.
 */
package e.module.user.contract

import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView

import e.module.user.bean.EnterUserInfoBean
import e.module.user.bean.ErpExpert
import e.module.user.bean.ErpExpertCategory
import e.module.user.bean.ErpExpertImg
import e.module.user.bean.UserInfoBean

import io.reactivex.rxjava3.core.Observable

class UserInfoEnterContract {

    interface Model : IModel {
        /**
         * Emits the whole UserInfoBean, while the View callback receives it split into expert,
         * category list and image list.
         */
        fun requestExpertInfo(token: String): Observable<UserInfoBean>
        fun requestSaveExpertInfo(
            token: String,
            categoryList: String,
            expertName: String,
            expertRealName: String,
            expertIdCard: String,
            expertMobile: String,
            expertEmail: String,
            expertBankCode: String,
            expertAccountNo: String,
            expertProvince: String,
            expertCity: String,
            expertArea: String,
            expertAddress: String,
            workingLife: String,
            expertise: String,
            expertBrief: String,
            imgUrlList: String,
            remark: String
        ): Observable<EnterUserInfoBean>
        /**
         * Matches requestSaveExpertInfo parameter for parameter and in result type, so both lists
         * must change together.
         */
        fun requestStagingExpertInfo(
            token: String,
            categoryList: String,
            expertName: String,
            expertRealName: String,
            expertIdCard: String,
            expertMobile: String,
            expertEmail: String,
            expertBankCode: String,
            expertAccountNo: String,
            expertProvince: String,
            expertCity: String,
            expertArea: String,
            expertAddress: String,
            workingLife: String,
            expertise: String,
            expertBrief: String,
            imgUrlList: String,
            remark: String
        ): Observable<EnterUserInfoBean>
    }

    interface View : IView {
        fun onRequestUserInfoFinish(
            erpExpert: ErpExpert,
            erpExpertCategoryList: List<ErpExpertCategory>,
            erpExpertImgList: List<ErpExpertImg>
        )

        fun onRequestUserInfoError(error: String)

        /**
         * The View declares no staging-specific callbacks, and this one carries no data back.
         */
        fun onRequestSaveExpertInfoFinish()

        fun onRequestSaveExpertInfoError(error: String)
    }
}
