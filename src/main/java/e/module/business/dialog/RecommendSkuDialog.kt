/*
 * Bottom popup that loads recommended SKUs for an id and lets the user pick one, reporting the
 * pick through RecommendSkuInterface. onCreate builds the adapter over skuItemList, picks an
 * endpoint and form key from type, and posts the request with the stored token. Results replace
 * skuItemList on the main thread. A tap marks one SKU as selected, and the OK button sends the
 * selected ids as JSON and dismisses the dialog.
 */
package e.module.business.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.frame.config.domain.splicingDomain
import com.frame.config.extension.errorMessage
import com.frame.core.code.storage.PreferenceUtils

import e.common.config.RxHttp
import e.common.config.RxHttpFormParam
import e.module.business.R
import e.module.business.bean.RecommendGoodsBean
import e.module.business.bean.SkuBean

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import lib.common.dialog.core.BottomPopupView

class RecommendSkuDialog(context: Context, var type: String, var id: String, var onRecommendSkuSelect: RecommendSkuInterface) : BottomPopupView(context),
    OnItemClickListener, View.OnClickListener {

    /**
     * Only TYPE_AI and TYPE_QA are matched; TYPE_CF and any other string fall to the farmland
     * endpoint keyed by farmlandInformationId.
     */
    companion object {
        const val TYPE_AI = "AI"
        const val TYPE_QA = "QA"
        const val TYPE_CF = "CF"
    }

    /**
     * This is the adapter's backing list, so it is cleared and refilled in place, never
     * reassigned.
     */
    var skuItemList: ArrayList<SkuBean> = ArrayList()
    lateinit var adapter: RecommendSkuAdapter
    /**
     * Rebuilt on each OK click from the selected flags.
     */
    val selectList = ArrayList<String>()

    override fun getImplLayoutId(): Int = R.layout.dialog_recommend_sku

    override fun onCreate() {
        super.onCreate()
        adapter = RecommendSkuAdapter(skuItemList)
        // Shown whenever skuItemList is empty, both before the response and when it returns no
        // SKUs.
        adapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.layout_common_empty_view, null))
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener(this)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener(this)
        LogUtils.e("asdsadasdasdas " + skuItemList.size)
        val httpRequest: RxHttpFormParam = when (type) {
            TYPE_AI -> {
                RxHttp.postForm(splicingDomain("/api/getAiBbiExpertSkuList"))
                    .add("applyId", id)
            }

            TYPE_QA -> {
                RxHttp.postForm(splicingDomain("/api/getProblemBbiExpertSkuList"))
                    .add("problemId", id)
            }

            else -> {
                RxHttp.postForm(splicingDomain("/api/getBbiExpertSkuList"))
                    .add("farmlandInformationId", id)
            }
        }
        // The token is read from preferences when the request is made. The request runs on the IO
        // scheduler and delivers on the main thread, where the views are changed.
        httpRequest.add("token", PreferenceUtils.getInstance().getStringParam("token")).asClass(RecommendGoodsBean::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<RecommendGoodsBean> {
                override fun onSubscribe(d: Disposable) {
                    // Kept so onDismiss can cancel the request; if the dialog is already dismissed
                    // at subscribe time, the request is dropped at once.
                    request = d
                    if (isDismiss) {
                        d.dispose()
                    }
                }

                override fun onNext(bean: RecommendGoodsBean) {
                    LogUtils.e("saaaaaaaadsa " + skuItemList.size)
                    // Replaces rather than appends, so a repeated emission leaves only the latest
                    // SKUs.
                    skuItemList.run {
                        clear()
                        addAll(bean.expertSku)
                        adapter.notifyDataSetChanged()
                    }
                }

                // onComplete does not follow onError, so a failure shows its message and hides tv_ok here.
                override fun onError(e: Throwable) {
                    LogUtils.e("saeeeeeeedsa " + skuItemList.size)
                    ToastUtils.showShort(e.errorMessage())
                    findViewById<TextView>(R.id.tv_ok).visibility = View.GONE
                }

                override fun onComplete() {
                    LogUtils.e("sadsa " + skuItemList.size)
                    // OK shows only when at least one SKU arrived; an empty expertSku leaves the
                    // empty view and no button.
                    findViewById<TextView>(R.id.tv_ok).visibility = if (skuItemList.isEmpty()) View.GONE else View.VISIBLE
                }
            })
    }

    /** The SKU request still in flight is dropped with the dialog. */
    private var request: Disposable? = null

    override fun onDismiss() {
        super.onDismiss()
        request?.dispose()
    }

    /**
     * Single choice: every flag is cleared, then the tapped row is marked. For example, tapping
     * row 2 after row 0 leaves only row 2 selected.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        skuItemList.forEach { it.select = false }
        skuItemList[position].select = true
        adapter.notifyDataSetChanged()
    }

    /**
     * Sends the count and a JSON array of the selected ids; with no tap, the count is 0 and the
     * array is empty.
     */
    override fun onClick(v: View?) {
        selectList.clear()
        skuItemList.forEach {
            if (it.select) {
                selectList.add(it.id)
            }
        }
        onRecommendSkuSelect.onRecommendSkuSelect(selectList.size, GsonUtils.toJson(selectList))
        // The callback runs before dismiss, and dismissal then disposes any request still pending.
        dismiss()
    }
}
