/*
 * Shows one goods item and lets the user share it as a mini-program. The item's route parameters
 * arrive as public fields. initData puts up a loading skeleton and asks the presenter for the
 * item's details. The presenter answers with requestGoodsDetailFinish, which fills the banner,
 * text, prices, HTML description and plan section and stores the result for sharing, or with
 * requestGoodsDetailError, which offers a retry.
 */
package com.common.goods.activity

import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import butterknife.OnClick
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.common.goods.R
import com.common.goods.R2
import com.common.goods.bean.GoodsDetailAPIBean
import com.common.goods.contract.GoodsDetailContract
import com.common.goods.presenter.GoodsDetailPresenter
import com.frame.config.adapter.DefaultBannerAdapter
import com.frame.core.code.annotation.RouterTransfer
import com.frame.core.code.freme.BaseMVPActivity
import com.frame.core.code.skeleton.hideSkeleton
import com.frame.core.code.skeleton.showErrorSkeleton
import com.frame.core.code.skeleton.showLoadSkeleton
import com.sss.share.lib.ShareHelper
import com.sss.share.lib.bean.ShareContentMiniProgram
import com.sss.share.lib.listener.OnShareHelperListener
import kotlinx.android.synthetic.main.activity_goods_detail.*
import org.jsoup.Jsoup
import org.jsoup.select.Elements

/**
 * The fields below are filled from Intent extras under the same names by
 * GoodsDetailActivity$$ARouter$$Autowired. getStringExtra returns null for a missing key, so any
 * of them may be null despite the empty-string defaults.
 */
@RouterTransfer(onTransfer = true)
@Route(path = "/common_module_goods/GoodsDetailActivity")
class GoodsDetailActivity :BaseMVPActivity<GoodsDetailPresenter>(), GoodsDetailContract.View {
    @JvmField
    var domain: String? = ""
    @JvmField
    var isTowns: String? = ""
    @JvmField
    var id: String? = ""
    @JvmField
    var token: String? = ""
    @JvmField
    var memberID: String? = ""
    @JvmField
    var skuPreSaleId: String? = ""
    @JvmField
    var nowPosition: String? = ""
    @JvmField
    var loginPageRoute: String? = ""
    /**
     * 详情接口请求结果
     */
    var detailBean: GoodsDetailAPIBean? = null

    override fun createContentView(): Int {
       return R.layout.activity_goods_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        banner.setImageLoader(DefaultBannerAdapter())
        banner.setDelayTime(4000)
    }

    override fun initData(savedInstanceState: Bundle?) {
        rootView.showLoadSkeleton()
        // A null domain or id becomes an empty string. token, skuPreSaleId, nowPosition and
        // isTowns are passed on as they are, possibly null.
        presenter.requestGoodsDetail(domain ?: "",id ?: "", token, skuPreSaleId, nowPosition,isTowns)
    }




    /**
     * 分享
     */
    @OnClick(R2.id.ll_left_3, R2.id.ll_right)
    fun onShareClick() {
        // Without a token, open the route given in loginPageRoute and do not share.
        if(token.isNullOrEmpty()){
            ARouter.getInstance().build(loginPageRoute).navigation()
            return
        }
        // Sharing needs the sku from a finished detail request. Until requestGoodsDetailFinish
        // stores detailBean, or when it has no sku, a toast asks the user to retry later.
        if(detailBean==null) {
            ToastUtils.showShort("分享初始化失败，稍后重试")
            return
        }
        if(detailBean!!.sku==null){
            ToastUtils.showShort("分享初始化失败，稍后重试")
            return
        }
        // When isTowns is "2", the mini-program path sends memberID as expertId. Otherwise it
        // sends memberID as shareId. Both forms carry id and share=true.
        ShareHelper.getInstance().shareByMiniProgram(
            this,
            ShareContentMiniProgram(
                detailBean!!.sku.skuName,
                detailBean!!.sku.skuSharerDescribe,
                "http://www.shop.example/home",
                detailBean!!.sku.imgUrl,
                if(isTowns == "2") "pages/detail/index?id=$id&expertId=${memberID}&share=true" else "pages/detail/index?id=$id&shareId=${memberID}&share=true",
                R.mipmap.ic_launcher
            ),
            0,
            object : OnShareHelperListener {
                // Only errors reach the user, as a toast plus a log line. Start, completion and
                // cancel are ignored.
                override fun onStart() {}
                override fun onComplete() {}
                override fun onCancel() {}
                override fun onError(errorCode: Int, errorMessage: String) {
                    ToastUtils.showShort(errorMessage)
                    Log.e("TAG", "$errorCode  $errorMessage")
                }
            }
        )
    }

    override fun requestGoodsDetailFinish(detailBean: GoodsDetailAPIBean) {
        this.detailBean=detailBean
        banner.setImages(detailBean.skuResources)
        banner.start()

        tv_goods_name.text = detailBean.sku.skuName
        tv_goods_desc.text = detailBean.sku.skuSharerDescribe
        tv_price.text = "¥${detailBean.shpAssembles.unitPrice}"
        tv_store_price.text = "门店价:¥${detailBean.sku.storePrice}"
        tv_store_price.paint.isAntiAlias = true //抗锯齿
        // Assigning flags replaces every existing paint flag, so ANTI_ALIAS_FLAG is OR'd back in
        // next to the strike-through.
        tv_store_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // For example, with clusterNumber 10, unitPrice 5 and auxiliaryDictName "kg", this reads
        // 最低拼满10kg,5元/kg.
        tv_goods_limit.text = "最低拼满${detailBean.shpAssembles.clusterNumber}${detailBean.sku.auxiliaryDictName},${detailBean.shpAssembles.unitPrice}元/${detailBean.sku.auxiliaryDictName}"

        // Rewrites the HTML description before showing it. Every img is set to full width with
        // automatic height. Every p gets a 20px font style, which replaces any style attribute it
        // had.
        val doc = Jsoup.parse(detailBean.sku.skuExplain)
        val img: Elements = doc.getElementsByTag("img")
        img.attr("width", "100%").attr("height", "auto")
        val fonts = doc.select("p")
        fonts.attr("style", "font-size:20px")

        webView.loadDataWithBaseURL(null,doc.toString(),"text/html", "utf-8", null)
        webView.webViewClient=object :WebViewClient(){

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // After the page loads, the WebView height is reset to wrap its content.
                webView.layoutParams.height= LinearLayout.LayoutParams.WRAP_CONTENT
            }
        }

        //延迟隐藏骨架屏
        rootView.postDelayed({
            // Hiding the skeleton is posted 16 ms later, so the filled views appear about one
            // frame after the data is set.
            rootView.hideSkeleton()
        }, 16)


        //种植方案指导
        if(detailBean.shpSpuPlantingPlan!=null&&detailBean.shpSpuPlantingPlan.isNotEmpty()) {
            // The planting plan takes precedence: if both lists are non-empty, only this title is
            // used. Both branches show the same planDetail text; only the title differs.
            tv_plan_title.text="种植方案内容"
            ll_plan_detail.visibility= View.VISIBLE
            tv_plan_detail.text=detailBean.planDetail
        }
        //套餐方案
        else if(detailBean.shpSkuPackage!=null&&detailBean.shpSkuPackage.isNotEmpty()) {
            tv_plan_title.text="套餐方案内容"
            ll_plan_detail.visibility= View.VISIBLE
            tv_plan_detail.text=detailBean.planDetail
        }else{
            ll_plan_detail.visibility= View.GONE
        }
    }

    /**
     * The error text is not shown. Retry reruns initData, which brings back the loading skeleton
     * and repeats the request with the same fields.
     */
    override fun requestGoodsDetailError(error: String) {
        rootView.showErrorSkeleton {
            initData(null)
        }
    }
}
