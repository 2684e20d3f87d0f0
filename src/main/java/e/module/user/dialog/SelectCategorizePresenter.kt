/*
 * Fetches expert categories over HTTP: the top-level list, or the children of one parent by its
 * id. Each request runs on an io thread and delivers its result on the main thread, so callbacks
 * may update views. The callback gets bbiExpertCategory only when the response code is "200".
 * Other codes show the server's message, and request errors show a fixed toast; in both cases the
 * callback is not called. Only the top-level request shows a wait dialog.
 */
package e.module.user.dialog

import com.blankj.utilcode.util.ToastUtils
import com.frame.config.domain.splicingDomain
import com.kongzue.dialogx.dialogs.WaitDialog
import e.common.config.RxHttp
import e.module.user.bean.CategoryBean
import e.module.user.bean.ExpertCategoryBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class SelectCategorizePresenter {
    fun obtainOneLevelData(bloke: (ArrayList<CategoryBean>) -> Unit) {
        RxHttp.get(splicingDomain("/api/getExpertCategoryOne")).asClass(ExpertCategoryBean::class.java)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ExpertCategoryBean> {
                    override fun onSubscribe(d: Disposable) {
                        // Covers the screen while top-level categories load and is closed in
                        // onComplete or onError.
                        WaitDialog.show("请稍等")
                    }

                    override fun onNext(bean: ExpertCategoryBean) {
                        // The code is compared as the string "200", not a number.
                        if (bean.code != "200") {
                            ToastUtils.showShort(bean.message)
                            return
                        }
                        bloke(bean.bbiExpertCategory)
                    }

                    override fun onError(e: Throwable) {
                        WaitDialog.dismiss()
                        ToastUtils.showShort("请求分类失败，稍后重试")
                    }

                    override fun onComplete() {
                        WaitDialog.dismiss()
                    }

                })
    }

    fun obtainTwoLevelData(parentId: String, bloke: (ArrayList<CategoryBean>) -> Unit) {
        // The parent's id is sent as the parentId parameter of the request.
        RxHttp.get(splicingDomain("/api/getExpertCategoryTwo")).add("parentId", parentId)
                .asClass(ExpertCategoryBean::class.java)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ExpertCategoryBean> {
                    // No wait dialog here, so loading children on a tap does not block the screen.
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(bean: ExpertCategoryBean) {
                        if (bean.code != "200") {
                            ToastUtils.showShort(bean.message)
                            return
                        }
                        bloke(bean.bbiExpertCategory)
                    }

                    // The failure is only shown as a toast, and the caller gets no callback for
                    // it.
                    override fun onError(e: Throwable) {
                        ToastUtils.showShort("请求分类失败，稍后重试")
                    }

                    override fun onComplete() {

                    }

                })
    }
}
