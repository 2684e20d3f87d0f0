/*
 * Publishes a user question: the model posts the token, content and title, and the view is told
 * only when publishing finishes.
 */
package e.module.business.contract

import com.frame.config.bean.BaseBean
import com.frame.core.code.freme.IModel
import com.frame.core.code.freme.IView

import io.reactivex.rxjava3.core.Observable

class UserQAPublishContract {

    interface View : IView {
        fun onRequestPublishFinish()
    }

    interface Model : IModel {
        fun requestQAPublish(token: String, problemContent: String, problemTitle: String): Observable<BaseBean>
    }
}
