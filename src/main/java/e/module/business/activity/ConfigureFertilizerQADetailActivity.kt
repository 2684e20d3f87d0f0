/*
 * Shows a farmer's fertilizer question and lets an expert answer it. initView asks the presenter
 * for the detail by id, and onRequestQADetailFinish or onRequestQADetailError ends that load. The
 * finish callback fills farmland, previous-crop and soil fields, and stores applyID and fApplyID.
 * Picking a product in RecommendSkuDialog sets skuList through onRecommendSkuSelect. Submitting
 * sends the four typed values, fApplyID and skuList to the presenter, whose start, finish and
 * error callbacks drive the wait dialog.
 */
package e.module.business.activity

import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.frame.core.code.annotation.RouterTransfer
import com.frame.core.code.freme.BaseMVPActivity
import com.frame.core.code.skeleton.hideSkeleton
import com.frame.core.code.skeleton.showLoadSkeleton
import com.frame.core.code.storage.PreferenceUtils
import com.kongzue.dialogx.dialogs.WaitDialog

import e.module.business.R
import e.module.business.R2
import e.module.business.bean.QADetailBean
import e.module.business.contract.ConfigureFertilizerQADetailContract
import e.module.business.dialog.RecommendSkuDialog
import e.module.business.dialog.RecommendSkuInterface
import e.module.business.presenter.ConfigureFertilizerQADetailPresenter

import kotlinx.android.synthetic.main.activity_configure_fertilizer_qa_detail.*

import lib.common.dialog.XPopup

@RouterTransfer(onTransfer = true)
@Route(path = "/e_module_business/ConfigureFertilizerQADetailActivity")
class ConfigureFertilizerQADetailActivity : BaseMVPActivity<ConfigureFertilizerQADetailPresenter>(), ConfigureFertilizerQADetailContract.View,
    RecommendSkuInterface {

    /**
     * Read from the "id" extra, so it can be null; initView then requests the detail with an empty
     * string.
     */
    @JvmField
    var id: String? = ""

    /**
     * Zero shows the reply and submit controls, and any other value hides them. The default 0
     * stays when the extra is missing.
     */
    @JvmField
    var status = 0

    /**
     * Farmland record id from the loaded detail, passed to RecommendSkuDialog; empty until the
     * detail has loaded.
     */
    var applyID: String = ""

    /**
     * Id of the first apply record, sent as the apply id on save; it stays empty if submit runs
     * before the detail loads.
     */
    var fApplyID: String = ""

    /**
     * Label tables are indexed by the numeric codes in the detail bean after toInt. For example, a
     * terrain code of 2 shows the third entry. A code outside an array's range throws
     * ArrayIndexOutOfBoundsException.
     */
    val farmland_terrain_list = arrayOf(
        "平原",
        "高原",
        "丘陵",
        "山地",
        "盆地"
    )

    val farmland_water_condition_list = arrayOf(
        "河流",
        "湖泊",
        "水库",
        "塘堰",
        "泉水",
        "井水",
        "集水窖坑",
        "无"
    )

    val farmland_water_conveyance_method_list = arrayOf(
        "土渠",
        "防渗渠道",
        "固定管道",
        "移动管道",
        "无"
    )

    val farmland_irrigation_ability_list = arrayOf(
        "强",
        "中",
        "弱")

    val farmland_irrigation_method_list = arrayOf(
        "微灌",
        "喷灌",
        "漫灌",
        "沟灌",
        "间歇灌/波涌灌",
        "膜上灌",
        "坐水种",
        "无"
    )

    val farmland_drainage_capacity_list = arrayOf(
        "强",
        "中",
        "弱"
    )

    val farmland_mature_category_list = arrayOf(
        "一年一熟",
        "一年两熟",
        "一年三熟",
        "一年四熟",
        "两年一熟",
        "两年三熟",
        "三年一熟",
        "四年一熟"
    )

    val disaster_condition_list = arrayOf(
        "无",
        "洪涝",
        "干旱",
        "低温冻害",
        "大风",
        "冰雹",
        "大雪",
        "沙尘暴",
        "病虫害",
        "人为原因"
    )

    val soilStructure = arrayOf(
        "无",
        "团粒状",
        "微团状",
        "块状",
        "核状",
        "柱状",
        "粒状",
        "棱柱状",
        "片状",
        "透镜状"
    )

    /**
     * Layout whose synthetic view ids are used throughout this class.
     */
    override fun createContentView(): Int {
        return R.layout.activity_configure_fertilizer_qa_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        tv_reply.visibility = if (status == 0) View.VISIBLE else View.GONE
        tl_reply.visibility = if (status == 0) View.VISIBLE else View.GONE
        tv_submit.visibility = if (status == 0) View.VISIBLE else View.GONE

        // The skeleton stays up until either the finish or the error callback hides it.
        rootView.showLoadSkeleton()

        presenter.requestQADetail(id = id ?: "")
    }

    /**
     * Expects at least one apply record, three previous-crop entries and one soil result, and
     * otherwise throws on first() or indexing. Each crop date must have at least ten characters
     * for substring(0, 10), which keeps only the leading ten.
     */
    override fun onRequestQADetailFinish(bean: QADetailBean) {
        rootView.hideSkeleton()

        tv_member_name.text = bean.expertFertilizerApplyInfo.first().memberName
        tv_apply_date.text = bean.expertFertilizerApplyInfo.first().creationTime

        applyID = bean.bbiFarmlandInformation.id
        fApplyID = bean.expertFertilizerApplyInfo[0].id

        tv_farmland_name.text = bean.bbiFarmlandInformation.farmlandName
        // Null region parts become empty, so the dashes remain. For example, a null city gives two
        // adjacent dashes between province and area.
        tv_farmland_address.text = (bean.bbiFarmlandInformation.provinceName ?: "") + "-" +
                (bean.bbiFarmlandInformation.cityName ?: "") + "-" +
                (bean.bbiFarmlandInformation.areaName ?: "") + "-" +
                (bean.bbiFarmlandInformation.villageName ?: "") + "-" +
                bean.bbiFarmlandInformation.address
        tv_longitude.text = bean.bbiFarmlandInformation.longitude.toString()
        tv_latitude.text = bean.bbiFarmlandInformation.latitude.toString()
        tv_altitude.text = bean.bbiFarmlandInformation.altitude.toString()
        tv_terrain.text = farmland_terrain_list[bean.bbiFarmlandInformation.terrain.toInt()]
        tv_area.text = bean.bbiFarmlandInformation.area.toString()
        tv_ground_water_level.text = bean.bbiFarmlandInformation.groundwaterLevel.toString()
        tv_annual_rainfall.text = bean.bbiFarmlandInformation.annualRainfall.toString()
        tv_frost_free_period.text = bean.bbiFarmlandInformation.frostFreePeriod.toString()
        tv_water_source.text = farmland_water_condition_list[bean.bbiFarmlandInformation.waterSource.toInt()]
        tv_water_conveyance_mode.text = farmland_water_conveyance_method_list[bean.bbiFarmlandInformation.waterConveyanceMode.toInt()]
        tv_irrigation_ability.text = farmland_irrigation_ability_list[bean.bbiFarmlandInformation.irrigationAbility.toInt()]
        tv_irrigation_mode.text = farmland_irrigation_method_list[bean.bbiFarmlandInformation.irrigationMode.toInt()]
        tv_drainage_ability.text = farmland_drainage_capacity_list[bean.bbiFarmlandInformation.drainageAbility.toInt()]
        tv_cropping_system.text = farmland_mature_category_list[bean.bbiFarmlandInformation.croppingSystem.toInt()]

        // The three previous-crop rows map to entries 0, 1 and 2 in that order; any entries past
        // index 2 are ignored.
        tv_crop_name_one.text = bean.bbiFarmlandPreviousCropsNformation[0].cropName
        tv_crop_yield_one.text = bean.bbiFarmlandPreviousCropsNformation[0].cropYield.toString()
        tv_fertilization_amount_one.text = bean.bbiFarmlandPreviousCropsNformation[0].fertilizationAmount.toString()
        tv_disaster_condition_one.text = disaster_condition_list[bean.bbiFarmlandPreviousCropsNformation[0].disasterCondition.toInt()]
        tv_seeding_start_time_one.text = bean.bbiFarmlandPreviousCropsNformation[0].seedingStartTime.substring(0, 10)
        tv_harvest_time_one.text = bean.bbiFarmlandPreviousCropsNformation[0].harvestTime.substring(0, 10)

        tv_crop_name_two.text = bean.bbiFarmlandPreviousCropsNformation[1].cropName
        tv_crop_yield_two.text = bean.bbiFarmlandPreviousCropsNformation[1].cropYield.toString()
        tv_fertilization_amount_two.text = bean.bbiFarmlandPreviousCropsNformation[1].fertilizationAmount.toString()
        tv_disaster_condition_two.text = disaster_condition_list[bean.bbiFarmlandPreviousCropsNformation[1].disasterCondition.toInt()]
        tv_seeding_start_time_two.text = bean.bbiFarmlandPreviousCropsNformation[1].seedingStartTime.substring(0, 10)
        tv_harvest_time_two.text = bean.bbiFarmlandPreviousCropsNformation[1].harvestTime.substring(0, 10)

        tv_crop_name_three.text = bean.bbiFarmlandPreviousCropsNformation[2].cropName
        tv_crop_yield_three.text = bean.bbiFarmlandPreviousCropsNformation[2].cropYield.toString()
        tv_fertilization_amount_three.text = bean.bbiFarmlandPreviousCropsNformation[2].fertilizationAmount.toString()
        tv_disaster_condition_three.text = disaster_condition_list[bean.bbiFarmlandPreviousCropsNformation[2].disasterCondition.toInt()]
        tv_seeding_start_time_three.text = bean.bbiFarmlandPreviousCropsNformation[2].seedingStartTime.substring(0, 10)
        tv_harvest_time_three.text = bean.bbiFarmlandPreviousCropsNformation[2].harvestTime.substring(0, 10)

        bean.bbiSoilTestingResult.first().apply {
            // Inside apply, the unqualified soilStructure is the soil result's code, while the
            // qualified one is the label array.
            tv_soil_structure.text = this@ConfigureFertilizerQADetailActivity.soilStructure[soilStructure.toInt()]
            tv_soil_moisture_content.text = soilMoistureContent.toString()
            tv_ph_value.text = phValue.toString()
            tv_total_nitrogen.text = totalNitrogen.toString()
            tv_alkali_hydrolyzed_nitrogen.text = alkaliHydrolyzedNitrogen.toString()
            tv_total_phosphorus.text = totalPhosphorus.toString()
            tv_available_phosphorus.text = availablePhosphorus.toString()
            tv_total_potassium.text = totalPotassium.toString()
            tv_available_potassium.text = availablePotassium.toString()
            tv_slowly_available_potassium.text = slowlyAvailablePotassium.toString()
        }
    }

    /**
     * A failed load closes the screen after the toast, so no partial detail is ever left visible.
     */
    override fun onRequestQADetailError(error: String) {
        rootView.hideSkeleton()

        ToastUtils.showLong(error)
        finish()
    }

    /**
     * Checks the fields in order: nitrogen, phosphorus, potassium, then amount. The first empty
     * one shows a toast and stops. Only emptiness is checked, and the raw strings are passed
     * through unchanged.
     */
    @OnClick(R2.id.tv_submit)
    fun submitOnClick(){
        val targetNitrogenStr = et_nitrogen_required.text.toString()
        val targetPhosphorusStr = et_phosphorus_required.text.toString()
        val targetPotassiumStr = et_potassium_required.text.toString()
        val fertilizationAmountStr = et_fertilization_amount.text.toString()

        if (targetNitrogenStr.isEmpty()) {
            ToastUtils.showLong("请输入氮含量")
            return
        }
        if (targetPhosphorusStr.isEmpty()) {
            ToastUtils.showLong("请输入磷含量")
            return
        }
        if (targetPotassiumStr.isEmpty()) {
            ToastUtils.showLong("请输入钾含量")
            return
        }
        if (fertilizationAmountStr.isEmpty()) {
            ToastUtils.showLong("请输入施肥量")
            return
        }
        // The token is read from preferences under the key "token". If no SKU was chosen, the
        // empty list "[]" is sent as skuList.
        presenter.requestSaveExpertFertilizer(
            PreferenceUtils.getInstance().getStringParam("token"),
            fApplyID,
            targetNitrogenStr,
            targetPhosphorusStr,
            targetPotassiumStr,
            fertilizationAmountStr,
            skuList ?: "[]"
        )
    }

    /**
     * Opens the recommendation dialog with the "CF" code and the farmland applyID, using this
     * activity as its RecommendSkuInterface callback. Before the detail loads, applyID is still
     * empty.
     */
    @OnClick(R2.id.tv_recommend_sku)
    fun recommendSkuOnClick(){
        XPopup.Builder(this)
            .moveUpToKeyboard(false)
            .asCustom(
                RecommendSkuDialog(this, "CF", applyID, this))
            .show()
    }

    /**
     * Null until a valid selection arrives; it then holds the dialog's value string unchanged.
     */
    var skuList: String? = null

    /**
     * More than one product is rejected and the earlier selection is kept. A count of zero or one
     * replaces skuList and updates the button label.
     */
    override fun onRecommendSkuSelect(skuNum: Int, skuValue: String) {
        if (skuNum > 1) {
            ToastUtils.showLong("暂时只能推荐一个商品")
            return
        }

        skuList = skuValue
        tv_recommend_sku.text = "已推荐 ${skuNum} 个商品"
    }

    /**
     * Shown when the save request starts; both the finish and the error callbacks dismiss it.
     */
    override fun onRequestSaveExpertFertilizerStart() {
        WaitDialog.show("请稍等")
    }

    /**
     * A successful save closes the screen after dismissing the wait dialog.
     */
    override fun onRequestSaveExpertFertilizerFinish() {
        WaitDialog.dismiss()
        ToastUtils.showLong("发布成功")
        finish()
    }

    /**
     * Unlike a load error, a save error keeps the activity open, so the inputs remain and can be
     * submitted again.
     */
    override fun onRequestSaveExpertFertilizerError(error: String) {
        WaitDialog.dismiss()
        ToastUtils.showLong(error)
    }

}
