/*
 * Shows one crop-protection question and, when status is 0, lets the user submit advice with at
 * most one recommended product. initView shows or hides the reply area by status and asks the
 * presenter for the detail by id. The presenter answers through the Start, Finish and Error
 * callbacks, which drive a skeleton on rootView and fill the views. The detail also gives
 * saveApplyID, which the save request sends with the stored token, the typed advice and skuList. A
 * successful save closes the screen, and a failed one keeps it open.
 */
package e.module.business.activity

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView

import butterknife.OnClick

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.frame.core.code.annotation.RouterTransfer
import com.frame.core.code.freme.BaseMVPActivity
import com.frame.core.code.skeleton.hideSkeleton
import com.frame.core.code.skeleton.showEmptySkeleton
import com.frame.core.code.skeleton.showLoadSkeleton
import com.frame.core.code.storage.PreferenceUtils
import com.kongzue.dialogx.dialogs.WaitDialog

import e.module.business.R
import e.module.business.R2
import e.module.business.bean.CropProtectionQADetailBean
import e.module.business.bean.FLBean
import e.module.business.contract.CropProtectionQADetailContract
import e.module.business.dialog.RecommendSkuDialog
import e.module.business.dialog.RecommendSkuInterface
import e.module.business.presenter.CropProtectionQADetailPresenter

import lib.common.dialog.XPopup
import lib.common.imageloader.ImageLoader

@RouterTransfer(onTransfer = true)
@Route(path = "/e_module_business/CropProtectionQADetailActivity")
class CropProtectionQADetailActivity :
    BaseMVPActivity<CropProtectionQADetailPresenter>(), CropProtectionQADetailContract.View,
    RecommendSkuInterface {
    /**
     * Filled from intent extras by the generated ARouter injector before initView reads them.
     */
    @JvmField
    var id: String? = ""

    @JvmField
    var applyID: String? = ""

    /**
     * Stays 0 when the intent has no "status" extra, so the reply area is then shown.
     */
    @JvmField
    var status: Int = 0

    /**
     * Empty until the detail loads, so a submit before then sends an empty apply id.
     */
    var saveApplyID = ""
    /**
     * Stays null unless one product was picked in the recommend dialog, so advice can be saved
     * without a product.
     */
    var skuList: String? = null

    override fun createContentView(): Int {
        return R.layout.activity_crop_protection_qa_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Status 0 shows the reply label, table and submit button, and any other status hides all
        // three.
        findViewById<TextView>(R.id.tv_reply).visibility = if (status == 0) View.VISIBLE else View.GONE
        findViewById<TableLayout>(R.id.tl_reply).visibility = if (status == 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_submit).visibility = if (status == 0) View.VISIBLE else View.GONE
        LogUtils.e("结束参数   ", id)
        // The id is passed on as injected, or empty if the launching intent lacked the extra.
        presenter.requestQADetail(id = id ?: "")
    }

    @OnClick(R2.id.tv_submit)
    fun submitOnClick() {
        val content = findViewById<EditText>(R.id.et_content).text.toString()

        // Only an empty string is rejected here, so whitespace-only advice is still sent.
        if (content.isEmpty()) {
            ToastUtils.showLong("请输入建议")
            return
        }

        presenter.requestSaveCropProtectionAdvice(
            PreferenceUtils.getInstance().getStringParam("token"), saveApplyID, content,
            skuList
        )
    }

    @OnClick(R2.id.tv_recommend_sku)
    fun recommendSkuOnClick() {
        // The dialog gets applyID from the intent rather than saveApplyID, and it reports back to
        // onRecommendSkuSelect because this activity is passed as its listener.
        XPopup.Builder(this).moveUpToKeyboard(false)
            .asCustom(
                RecommendSkuDialog(
                    this,
                    "AI", applyID ?: "", this
                )
            )
            .show()
    }

    override fun onRecommendSkuSelect(skuNum: Int, skuValue: String) {
        // Two or more products are rejected and leave any earlier skuList in place, while zero is
        // accepted and stored.
        if (skuNum > 1) {
            ToastUtils.showLong("只能推荐一件商品")
            return
        }

        skuList = skuValue
        findViewById<TextView>(R.id.tv_recommend_sku).text = "已推荐 $skuNum 个商品"
    }

    override fun onRequestCropProtectionQADetailStart() {
        val rootView =
            findViewById<LinearLayout>(R.id.rootView)
        // The skeleton stays up until the Finish callback hides it or the Error callback replaces
        // it.
        rootView.showLoadSkeleton()
    }

    override fun onRequestCropProtectionQADetailFinish(bean: CropProtectionQADetailBean) {
        val rootView =
            findViewById<LinearLayout>(R.id.rootView)
        rootView.hideSkeleton()

        // Only the first element of each list is read, and an empty list throws here.
        saveApplyID = bean.expertPlantProtectionApplyInfo[0].id
        findViewById<TextView>(R.id.tv_member_name).text =
            bean.expertPlantProtectionApplyInfo.first().memberName
        findViewById<TextView>(R.id.tv_apply_date).text =
            bean.expertPlantProtectionApplyInfo.first().creationTime
        ImageLoader.loadRoundCornerImage(
            this, bean.bbiPlantProtectionResult
                .first().imgUrl, findViewById(R.id.iv_crop_image)
        )
        // The crop name comes from parsing the JSON string aiIdentifyContent into FLBean and
        // keeping only its name.
        findViewById<TextView>(R.id.tv_crops_name).text = GsonUtils.fromJson(
            bean.bbiPlantProtectionResult
                .first().aiIdentifyContent, FLBean::class.java
        ).name
        // Symptoms, rules and treatment arrive as HTML and are shown as styled text.
        findViewById<TextView>(R.id.tv_crop_symptoms).text =
            Html.fromHtml(bean.bbiPlantProtectionResult.first().cropSymptoms)
        findViewById<TextView>(R.id.tv_crop_regular).text =
            Html.fromHtml(bean.bbiPlantProtectionResult.first().cropRegular)
        findViewById<TextView>(R.id.tv_crop_treatment).text =
            Html.fromHtml(bean.bbiPlantProtectionResult.first().cropTreatment)

    }

    override fun onRequestCropProtectionQADetailError(error: String) {
        val rootView =
            findViewById<LinearLayout>(R.id.rootView)
        // Retry the detail request from the empty skeleton
        rootView.showEmptySkeleton {
            presenter.requestQADetail(id = id ?: "")
        }
    }

    override fun onRequestSaveCropProtectionAdviceStart() {
        WaitDialog.show("请稍等")
    }

    override fun onRequestSaveCropProtectionAdviceFinish() {
        WaitDialog.dismiss()
        ToastUtils.showLong("发布成功")
        // finish closes the screen once the advice has been saved.
        finish()
    }

    /**
     * The screen and the typed advice stay after a failure, so the user can submit again.
     */
    override fun onRequestSaveCropProtectionAdviceError(error: String) {
        WaitDialog.dismiss()
        ToastUtils.showLong(error)
    }
}
