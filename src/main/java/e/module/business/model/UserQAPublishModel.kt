/*
 * Publishes a new user question by posting its title and content with the token.
 */
package e.module.business.model

import com.frame.config.bean.BaseBean
import com.frame.config.domain.splicingDomain
import com.frame.core.code.freme.BaseModel
import e.common.config.RxHttp
import e.module.business.contract.UserQAPublishContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class UserQAPublishModel : BaseModel(), UserQAPublishContract.Model {

    /**
     * The reply is parsed as a plain BaseBean, on an io thread, and delivered on the main thread.
     */
    override fun requestQAPublish(token: String, problemContent: String, problemTitle: String)
            : Observable<BaseBean> = RxHttp
        .postForm(splicingDomain("/api/getBbiExpertSkuList"))
        .add("token", token)
        .add("problemContent", problemContent)
        .add("problemTitle", problemTitle)
        .asClass(BaseBean::class.java)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

}
