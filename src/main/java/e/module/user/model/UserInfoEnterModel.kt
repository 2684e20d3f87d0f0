/*
 * Loads and submits a user profile. One GET reads the current profile into UserInfoBean. Two form
 * POSTs send the same eighteen fields and both parse into EnterUserInfoBean; they differ only in
 * the endpoint they target. Every call runs on the IO scheduler and delivers on the main thread,
 * and the class keeps no state between calls.
 */
package e.module.user.model

import com.frame.config.domain.splicingDomain
import com.frame.core.code.freme.BaseModel
import e.common.config.RxHttp
import e.module.user.bean.EnterUserInfoBean
import e.module.user.bean.UserInfoBean
import e.module.user.contract.UserInfoEnterContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class UserInfoEnterModel: BaseModel(), UserInfoEnterContract.Model {

    /**
     * Uses the same endpoint and token parameter as UserInfoShowModel.requestUserInfo, so both
     * screens receive the same UserInfoBean shape.
     */
    override fun requestExpertInfo(token: String): Observable<UserInfoBean> {
        return RxHttp.get(splicingDomain("/api/getExpertInfo"))
                .add("token", token)
                .asClass(UserInfoBean::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Each argument is added as a form field whose key matches its parameter name, so renaming a
     * key changes what the server receives. categoryList and imgUrlList are plain strings, so any
     * list must already be joined into one string by the caller. Empty strings are still added as
     * fields rather than skipped.
     */
    override fun requestSaveExpertInfo(token: String, categoryList: String, expertName: String, expertRealName: String, expertIdCard: String, expertMobile: String, expertEmail: String, expertBankCode: String, expertAccountNo: String, expertProvince: String, expertCity: String, expertArea: String, expertAddress: String, workingLife: String, expertise: String, expertBrief: String, imgUrlList: String, remark: String): Observable<EnterUserInfoBean> {
        return RxHttp.postForm(splicingDomain("/api/saveExpertInfo"))
                .add("token", token)
                .add("categoryList", categoryList)
                .add("expertName", expertName)
                .add("expertRealName", expertRealName)
                .add("expertIdCard", expertIdCard)
                .add("expertMobile", expertMobile)
                .add("expertEmail", expertEmail)
                .add("expertBankCode", expertBankCode)
                .add("expertAccountNo", expertAccountNo)
                .add("expertProvince", expertProvince)
                .add("expertCity", expertCity)
                .add("expertArea", expertArea)
                .add("expertAddress", expertAddress)
                .add("workingLife", workingLife)
                .add("expertise", expertise)
                .add("expertBrief", expertBrief)
                .add("imgUrlList", imgUrlList)
                .add("remark", remark)
                .asClass(EnterUserInfoBean::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Carries exactly the same field set as requestSaveExpertInfo but posts to /api/saveExpert. A
     * field added to or removed from one method must be changed in the other too, or the two
     * submissions will drift apart.
     */
    override fun requestStagingExpertInfo(token: String, categoryList: String, expertName: String, expertRealName: String, expertIdCard: String, expertMobile: String, expertEmail: String, expertBankCode: String, expertAccountNo: String, expertProvince: String, expertCity: String, expertArea: String, expertAddress: String, workingLife: String, expertise: String, expertBrief: String, imgUrlList: String, remark: String): Observable<EnterUserInfoBean> {
        return RxHttp.postForm(splicingDomain("/api/saveExpert"))
                .add("token", token)
                .add("categoryList", categoryList)
                .add("expertName", expertName)
                .add("expertRealName", expertRealName)
                .add("expertIdCard", expertIdCard)
                .add("expertMobile", expertMobile)
                .add("expertEmail", expertEmail)
                .add("expertBankCode", expertBankCode)
                .add("expertAccountNo", expertAccountNo)
                .add("expertProvince", expertProvince)
                .add("expertCity", expertCity)
                .add("expertArea", expertArea)
                .add("expertAddress", expertAddress)
                .add("workingLife", workingLife)
                .add("expertise", expertise)
                .add("expertBrief", expertBrief)
                .add("imgUrlList", imgUrlList)
                .add("remark", remark)
                .asClass(EnterUserInfoBean::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
