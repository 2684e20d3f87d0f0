/*
 * Fetches bank and expert-category lists over HTTP and lets the user pick from them in DialogX
 * bottom menus, handing the choice back through a callback. Each request runs on the IO scheduler,
 * delivers on the main thread and is bound to the caller's lifecycle through RxLife. A wait dialog
 * opens on subscribe and is closed on error or completion. A response whose code is not "200" only
 * toasts the server message. The category flow chains a second request from a first-level tap and
 * opens a nested multi-select menu whose confirm also closes the first menu.
 */
package e.module.user.dialog

import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ToastUtils
import com.frame.config.domain.splicingDomain
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.kongzue.dialogx.interfaces.OnMenuItemSelectListener
import com.rxjava.rxlife.RxLife
import e.common.config.RxHttp
import e.common.config.asClass
import e.module.user.bean.BankInfo
import e.module.user.bean.BankInfoBean
import e.module.user.bean.CategoryBean
import e.module.user.bean.ExpertCategoryBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

object DialogUtil {

    // 显示选择银行弹窗
    fun showSelectBankDialog(owner: LifecycleOwner,bankInfoBean:BankInfo?,invoke: (BankInfo) -> Unit){
        // RxLife ties the subscription to owner, so the request is disposed together with that
        // lifecycle instead of outliving the screen.
        RxHttp.get(splicingDomain("/api/getApiBankCodeList", ))
            .asClass<BankInfoBean>()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(RxLife.to(owner))
            .subscribe(object : Observer<BankInfoBean> {
                override fun onSubscribe(d: Disposable) {
                    // Shown before the response arrives; onError and onComplete each close it, so
                    // onNext never dismisses it.
                    WaitDialog.show("请稍等")
                }

                override fun onNext(bean: BankInfoBean) {
                    // A failed code shows only the toast and no menu; the wait dialog is still
                    // closed afterwards by onComplete.
                    if (bean.code != "200") {
                        ToastUtils.showShort(bean.message)
                        return
                    }
                    // Names are added in the same order as bean.lists, so a menu index maps
                    // straight back to the matching BankInfo.
                    val list = ArrayList<String>()
                    for (bankInfo in bean.lists) {
                        list.add(bankInfo.name)
                    }
                    // indexOf matches by equals against the fetched list. With no prior bank, or one
                    // not in the list, the first item is preselected.
                    var selectValueIndex = if (bankInfoBean!=null){
                        bean.lists.indexOf(bankInfoBean).coerceAtLeast(0)
                    }else 0
                    BottomMenu.show(list.toList())
                        .setTitle("请选择银行信息")
                        .setMessage("在选中后，点击右下角确认按钮！")
                        .setSelection(selectValueIndex)
                        .setOnMenuItemClickListener(object : OnMenuItemSelectListener<BottomMenu>() {
                            override fun onOneItemSelect(
                                dialog: BottomMenu?,
                                text: CharSequence,
                                index: Int,
                                select: Boolean
                            ) {
                                // The captured var holds the latest tapped index, which the
                                // confirm button reads; with no tap, the preselected index is
                                // used.
                                selectValueIndex = index
                            }
                        })
                        .setCancelButton("确定", OnDialogButtonClickListener<BottomDialog?> { dialog, v->
                                invoke(bean.lists[selectValueIndex])
                            // Returning false lets DialogX close the menu once the callback has
                            // run.
                            false
                        })
                }

                override fun onError(e: Throwable) {
                    // An error ends the stream without onComplete, so the wait dialog has to be
                    // closed here as well.
                    WaitDialog.dismiss()
                    ToastUtils.showShort("请求银行号失败，稍后重试")
                }

                override fun onComplete() {
                    WaitDialog.dismiss()
                }
            })
    }

    // 选择专家分类
    fun showSelectCategoryDialog(owner: LifecycleOwner,categoryBean:CategoryBean?,
                                 invoke: (ArrayList<String>, String) -> Unit) {
        // First-level fetch. The menu is single-selection and preselects categoryBean by equals
        // match; for example, an absent categoryBean gives indexOf -1, which is coerced to 0.
        RxHttp.get(splicingDomain("/api/getExpertCategoryOne", ))
        .asClass<ExpertCategoryBean>()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .to(RxLife.to(owner))
        .subscribe(object : Observer<ExpertCategoryBean> {
            override fun onSubscribe(d: Disposable) {
                WaitDialog.show("请稍等")
            }

            override fun onNext(bean: ExpertCategoryBean) {
                if (bean.code != "200") {
                    ToastUtils.showShort(bean.message)
                    return
                }
                // These names line up index for index with bean.bbiExpertCategory, which the
                // confirm button and the second-level request index into.
                val list = ArrayList<String>()
                for (categoryBean in bean.bbiExpertCategory) {
                    list.add(categoryBean.expertCategoryName)
                }
                var selectValueIndex = if (categoryBean!=null){
                    bean.bbiExpertCategory.indexOf(categoryBean).coerceAtLeast(0)
                }else 0
                BottomMenu.show(list.toList())
                    .setSingleSelection()
                    .setTitle("请选择分类信息")
                    .setMessage("在选中后，点击右下角确认按钮！")
                    .setSelection(selectValueIndex)
                    .setOnMenuItemClickListener(object : OnMenuItemSelectListener<BottomMenu>() {
                        override fun onOneItemSelect(
                            parentMenu: BottomMenu?,
                            text: CharSequence,
                            index: Int,
                            select: Boolean
                        ) {
                            // Every tap stores the index and at once fires a second-level request
                            // with that item's id as parentId, so each tap opens its own sub-menu.
                            selectValueIndex = index
                            RxHttp.get(splicingDomain("/api/getExpertCategoryTwo", ))
                                .add("parentId", bean.bbiExpertCategory[selectValueIndex].id)
                                .asClass<ExpertCategoryBean>()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .to(RxLife.to(owner))
                                .subscribe(object : Observer<ExpertCategoryBean> {
                                    override fun onSubscribe(d: Disposable) {
                                        WaitDialog.show("请稍等")
                                    }

                                    // Here bean and list shadow the outer ones and hold the
                                    // second-level response, which the multi-select indices below
                                    // refer to.
                                    override fun onNext(bean: ExpertCategoryBean) {
                                        if (bean.code != "200") {
                                            ToastUtils.showShort(bean.message)
                                            return
                                        }
                                        val list = ArrayList<CharSequence>()
                                        for (categoryBean in bean.bbiExpertCategory) {
                                            list.add(categoryBean.expertCategoryName)
                                        }
                                        //多选
                                        var name = ""
                                        // name and idList are shared only by this sub-menu's
                                        // multi-select listener and its confirm button.
                                        val idList = ArrayList<String>()
                                        BottomMenu.show(list)
                                            .setMultiSelection() // 默认不多选，添加多选支持
                                            .setMessage("在选中后，点击右下角确认按钮！")
                                            .setTitle("请选择二级分类信息")
                                            .setOnMenuItemClickListener(object:OnMenuItemSelectListener<BottomMenu?>(){
                                                override fun onMultiItemSelect(
                                                    dialog: BottomMenu?,
                                                    text: Array<out CharSequence>,
                                                    index: IntArray
                                                ) {
                                                    // The listener receives the whole current selection
                                                    // each time, so both collections are rebuilt rather
                                                    // than appended. For example, indices [0, 2] over
                                                    // names A, B, C give the ids of items 0 and 2 and
                                                    // the name " A C".
                                                    idList.clear()
                                                    name = ""
                                                    for (i in index) {
                                                        idList.add(bean.bbiExpertCategory[i].id)
                                                        name += " ${bean.bbiExpertCategory[i].expertCategoryName}"
                                                    }
                                                }
                                            })
                                            .setCancelButton("确定", OnDialogButtonClickListener<BottomDialog?> { dialog, v ->
                                                if (idList.isNotEmpty() && name.isNotEmpty()) {
                                                    // Confirming a sub-selection also closes the
                                                    // first-level menu, so the caller gets a single
                                                    // result from the nested path.
                                                    parentMenu?.dismiss()
                                                    invoke(idList, name)
                                                } else {
                                                    // With no sub-item chosen, the first-level menu is
                                                    // still closed and only a toast appears; invoke is
                                                    // not called.
                                                    parentMenu?.dismiss()
                                                    ToastUtils.showLong("请选择分类")
                                                }
                                                false
                                            })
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
                    })
                    .setCancelButton("确定", OnDialogButtonClickListener<BottomDialog?> { dialog, v ->
                        invoke(
                            arrayListOf(bean.bbiExpertCategory[selectValueIndex].id),
                            bean.bbiExpertCategory[selectValueIndex].expertCategoryName
                        )
                        // Confirming at the first level reports just the selected first-level id,
                        // wrapped in a one-item list, together with its name.
                        false
                    })
            }

            override fun onError(e: Throwable) {
                // This is the same error handling as the outer bank request; the wait dialog is
                // closed here because onComplete will not follow.
                WaitDialog.dismiss()
                ToastUtils.showShort("请求分类失败，稍后重试")
            }

            override fun onComplete() {
                WaitDialog.dismiss()
            }
        })
}

}
