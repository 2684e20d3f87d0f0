/*
 * Shows the signed-in user's expert profile as read-only text, with a grid of qualification images
 * and a one-line industry path. Each time the screen resumes it asks the presenter for the profile
 * using the stored token. The presenter reports back through three callbacks: start shows a
 * loading skeleton, finish hides it and fills every field, and error hides it, toasts and closes
 * the screen. The image grid and the click handler share one list, so they must be refilled and
 * notified together.
 */
package e.module.user.activity

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.frame.core.code.freme.BaseMVPActivity
import com.frame.core.code.skeleton.hideSkeleton
import com.frame.core.code.skeleton.showLoadSkeleton
import com.frame.core.code.storage.PreferenceUtils
import com.ypx.imagepicker.bean.ImageItem

import e.module.user.R
import e.module.user.adapter.QualificationImageAdapter
import e.module.user.bean.ErpExpert
import e.module.user.bean.ErpExpertCategory
import e.module.user.bean.ErpExpertImg
import e.module.user.contract.UserInfoShowContract
import e.module.user.presenter.UserInfoShowPresenter

import kotlinx.android.synthetic.main.activity_user_info_show.*

import lib.common.dialog.XPopup
import lib.common.dialog.interfaces.SimpleXPopupImageLoader

@Route(path = "/e_module_user/UserInfoShowActivity")
class UserInfoShowActivity : BaseMVPActivity<UserInfoShowPresenter>(), UserInfoShowContract.View,
    AdapterView.OnItemClickListener {

    /**
     * The same list instance is handed to the adapter, so clearing and refilling it here, then
     * notifying, is what changes the grid.
     */
    private val qualificationImageList = arrayListOf<ImageItem>()
    private lateinit var qualificationAdapter: QualificationImageAdapter

    override fun createContentView(): Int {
        return R.layout.activity_user_info_show
    }

    /**
     * The adapter must be built here, before onResume can deliver data to onRequestUserInfoFinish,
     * because that callback uses it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        qualificationAdapter = QualificationImageAdapter(this, qualificationImageList, false) {

        }
        gv_qualification_image.adapter = qualificationAdapter
        gv_qualification_image.onItemClickListener = this
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on creation, so coming back to this screen fetches the
        // profile again.
        presenter.requestUserInfo(PreferenceUtils.getInstance().getStringParam("token"))
    }

    /**
     * The position indexes qualificationImageList, which holds the same items the grid shows, so
     * the tapped cell's image path opens in the viewer.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val qualityImageView = ImageView(this)
        qualityImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        XPopup.Builder(this).asImageViewer(
            qualityImageView,
            qualificationImageList[position].path,
            SimpleXPopupImageLoader()
        )
            .show()
    }

    override fun onRequestUserInfoStart() {
        rootView.showLoadSkeleton()
    }

    override fun onRequestUserInfoFinish(
        erpExpert: ErpExpert,
        erpExpertCategoryList: List<ErpExpertCategory>,
        erpExpertImgList: List<ErpExpertImg>
    ) {
        rootView.hideSkeleton()
        et_expert_name.text = erpExpert.expertName
        et_expert_real_name.text = erpExpert.expertRealName
        et_expert_id_card.text = erpExpert.expertIdCard
        et_expert_phone.text = erpExpert.expertMobile
        et_expert_email.text = erpExpert.expertEmail

        tv_expert_bank_code.text = erpExpert.expertBank
        et_expert_account_no.text = erpExpert.expertAccountNo
        // Joined with hyphens, so province "P", city "C" and area "A" read "P-C-A".
        tv_select_area.text = "${erpExpert.provinceName}-${erpExpert.cityName}-${erpExpert.areaName}"
        et_expert_address.text = erpExpert.expertAddress
        et_work_life.text = erpExpert.workingLife

        et_expert_ise.text = erpExpert.expertise
        et_expert_brief.text = erpExpert.expertBrief
        // A null remark becomes an empty string.
        et_expert_remark.text = erpExpert.remark ?: ""

        //资质图片
        qualificationImageList.clear()
        // Each image record becomes an ImageItem that carries only its URL as the path.
        erpExpertImgList.forEach {
            val image = ImageItem()
            image.path = it.imageUrl
            qualificationImageList.add(image)
        }
        qualificationAdapter.notifyDataSetChanged()
        // This view is visible only when there are no qualification images, and hidden otherwise.
        tv_expert_qualification.visibility =
            if (qualificationImageList.isEmpty()) View.VISIBLE else View.GONE

        //擅长行业
        var categoryText = erpExpertCategoryList.firstOrNull()?.expertCategoryNameOne ?: ""
        // Only the first entry's level-one name is used, then each entry adds its level-two name:
        // two entries with level-one "A" and level-two "x" and "y" give "A > x > y". An empty list
        // leaves the text empty.
        erpExpertCategoryList.forEach {
            categoryText += " > ${it.expertCategoryNameTwo}"
        }
        tv_expert_category.text = categoryText
    }


    /**
     * The screen closes after the toast, so a failed load never leaves empty fields on display.
     */
    override fun onRequestUserInfoError(error: String) {
        rootView.hideSkeleton()
        ToastUtils.showLong(error)
        finish()
    }
}
