/*
 * Runs the screen where an expert enters or edits profile details, bank account, region,
 * categories and qualification images. On start it shows a skeleton and asks the presenter for
 * saved data, which onRequestUserInfoFinish writes into the views and into shared state: region
 * ids, bank code, category ids and the image list. Picker dialogs and the image picker update that
 * same state, and images go to the presenter for compression and upload, with each item's isSelect
 * flag marking an upload still pending. onSaveExpertInfoClick reads it all back. A full save
 * checks every field and sends, with its result arriving in onRequestSaveExpertInfoFinish or
 * onRequestSaveExpertInfoError. Staging skips most checks, asks for confirmation, saves a draft,
 * clears preferences and returns to login.
 */
package e.module.user.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import butterknife.OnClick

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.zalneno.push.PushHelper
import com.frame.config.extension.navigationAndFinish
import com.frame.config.extensions.dismiss
import com.frame.config.image.WXPickerStylePresenter
import com.frame.core.code.annotation.RouterTransfer
import com.frame.core.code.freme.BaseMVPActivity
import com.frame.core.code.skeleton.hideSkeleton
import com.frame.core.code.skeleton.showLoadSkeleton
import com.frame.core.code.storage.PreferenceUtils
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener

import e.common.config.provider.RefreshVerifyStatusProvider
import e.common.config.push.PushInfo
import e.module.user.R
import e.module.user.R2
import e.module.user.adapter.QualificationImageAdapter
import e.module.user.bean.BankInfo
import e.module.user.bean.ErpExpert
import e.module.user.bean.ErpExpertCategory
import e.module.user.bean.ErpExpertImg
import e.module.user.contract.UserInfoEnterContract
import e.module.user.dialog.DialogUtil
import e.module.user.dialog.SelectCategorizeDialog
import e.module.user.presenter.UserInfoEnterPresenter

import kotlinx.android.synthetic.main.activity_user_info_enter.*

import lib.common.dialog.XPopup
import lib.common.dialog.interfaces.SimpleXPopupImageLoader
import lib.common.permission.TPermissionHelper
import lib.common.picker.CityPickerBottomDialog

@RouterTransfer(onTransfer = true)
@Route(path = "/e_module_user/UserInfoEnterActivity")
class UserInfoEnterActivity : BaseMVPActivity<UserInfoEnterPresenter>(), UserInfoEnterContract.View {

    /**
     * Decides both header buttons and what follows a successful full save: true means the left
     * button just closes and a save finishes the screen, false means the left button starts the
     * staging flow and a save refreshes status before going to the main screen.
     */
    @Autowired(name = "isEdit")
    @JvmField
    var isEdit: Boolean = false

    /** 审核状态刷新提供者 */
    @Autowired(name = "/e_module_user/RefreshVerifyStatusService")
    @JvmField
    var provider: RefreshVerifyStatusProvider? = null

    override fun createContentView(): Int {
        return R.layout.activity_user_info_enter
    }

    /** 分类列表 */
    private var categoryList: ArrayList<String>? = null

    private var bankInfo: BankInfo? = null

    /**
     * Shared by the grid adapter, the picker callback, the upload callback and the save method.
     * Each path is either a local file or an uploaded image path, and isSelect set to true marks
     * an image whose upload has not yet succeeded.
     */
    private val qualificationImageList = ArrayList<ImageItem>()
    /**
     * Assigned in initView before any grid click or picker callback can reach it.
     */
    private lateinit var qualificationAdapter: QualificationImageAdapter

    override fun initView(savedInstanceState: Bundle?) {
        /** 右侧按钮 */
        headerView.onRightClick {
            // The right button always runs the full, validated save.
            onSaveExpertInfoClick(false)
        }
        headerView.onLeftClick {
            if (isEdit) {
                finish()
            } else {
                // Outside edit mode, leaving goes through the staging confirmation instead of
                // closing, so entered data can be kept as a draft.
                onSaveExpertInfoClick(true)
            }
        }
        // Edit mode turns the left header into a plain back icon with no text.
        if (isEdit) {
            headerView.initLeftImage(R.mipmap.icon_black_back)
            headerView.initLeftText("")
        }
        // The delete callback receives the item position, removes it from the shared list and
        // redraws, so the removed image is also dropped from the next save.
        qualificationAdapter = QualificationImageAdapter(this, qualificationImageList, true) {
            qualificationImageList.removeAt(it)
            qualificationAdapter.notifyDataSetChanged()
        }
        gv_qualification_image.adapter = qualificationAdapter
        // Tapping a grid item opens a full-screen viewer on that item's path, which may be a local
        // file or an uploaded image.
        gv_qualification_image.setOnItemClickListener { _, _, i, _ ->
            val iv = ImageView(this)
            iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
            XPopup.Builder(this)
                .asImageViewer(iv, qualificationImageList[i].path, SimpleXPopupImageLoader())
                .show()
        }
        /** 显示骨架屏 */
        rootView.showLoadSkeleton()
        /** 请求账户信息 */
        presenter.requestExpertInfo()
    }

    /** 地址区域 */
    private var expertProvince: String? = ""
    private var expertCity: String? = ""
    private var expertArea: String? = ""

    /**
     * 选择地区
     */
    @OnClick(R2.id.tv_select_area)
    fun onClickSelectArea() {
        // The chosen names are shown joined by "-", so three names give "A-B-C". Only the ids
        // stored below are sent on save, so the text and the ids are tracked separately.
        XPopup.Builder(this)
            .moveUpToKeyboard(false)
            .isDestroyOnDismiss(false)
            .asCustom(CityPickerBottomDialog(this, 3) { textArray, idArray, _ ->
                tv_select_area.text = textArray.joinToString("-")
                // If fewer than three ids come back, the missing ones are cleared, and the
                // province, city and area checks below catch any that are still empty.
                try {
                    this.expertProvince = idArray.getOrNull(0)
                    this.expertCity = idArray.getOrNull(1)
                    this.expertArea = idArray.getOrNull(2)
                } catch (e: Exception) {
                    LogUtils.e("省市区选择出错了")
                }
            })
            .show()
    }

    /**
     * 资质图片上传
     */
    @OnClick(R2.id.tv_update_qualification)
    fun onUpdateQualificationClick() {
        // Images can only be picked after the permissions named by this config file and key are
        // granted; a refusal just shows a toast.
        TPermissionHelper.request(this, "permission-e-module-user.json", "permission_upload_user_info") { isPermission ->
            if (!isPermission) {
                ToastUtils.showShort("请先授予所需相关权限")
            } else {
                ImagePicker.withMulti(WXPickerStylePresenter())//指定presenter
                    .setMaxCount(9)//设置选择图片的最大数
                    .setColumnCount(3)//照片列表界面列数
                    .setOriginal(true)//强制使用原图
                    .mimeTypes(MimeType.JPEG, MimeType.PNG)//设置选择类型
                    .setSelectMode(1)
                    .setDefaultOriginal(false)//默认是否选中原图，仅原图为false时有效
                    .setPreviewVideo(true)//是否预览视频
                    .showCamera(true)//设置显示相机
                    .showCameraOnlyInAllMediaSet(true)
                    .setPreview(true)//是否支持预览
                    .setVideoSinglePick(false)//视频是否单选
                    .setSinglePickWithAutoComplete(true)//单选类型时立即返回
                    .setSinglePickImageOrVideoType(true)//单类型图片或视频选择
                    .setSingleCropCutNeedTop(true)//头像裁剪上移
                    .setLastImageList(qualificationImageList)//上次选择的图片名单
                    .setShieldList(null)//屏蔽名单
                    .pick(this, object : OnImagePickCompleteListener {
                        // The picker result replaces the whole list. Paths containing "http" count
                        // as already uploaded and get isSelect false. Every other path is marked
                        // pending, so with one remote and two new local images, two are pending
                        // until their uploads report back.
                        override fun onImagePickComplete(list: ArrayList<ImageItem>?) {
                            /** 添加到图片上传列表并上传 */
                            qualificationImageList.clear()
                            qualificationImageList.addAll(list ?: ArrayList())
                            qualificationImageList.onEach { it.isSelect = !it.path.contains("http") }
                            qualificationAdapter.notifyDataSetChanged()
                            /** 压缩并上传图片 */
                            presenter.compressAndUploadImage(ArrayList(qualificationImageList), this@UserInfoEnterActivity) { isSuccess, imagePath, imageItem ->
                                if (isSuccess && qualificationImageList.any { it.path == imageItem.path }) {
                                    // On success the pending flag is cleared and the local path is
                                    // replaced by the returned path, so onSaveExpertInfoClick
                                    // sends the uploaded path. The item is found by path because
                                    // the upload works on a copy of the list.
                                    qualificationImageList.firstOrNull { it.path == imageItem.path }?.isSelect = false
                                    qualificationImageList.firstOrNull { it.path == imageItem.path }?.path = imagePath
                                } else {
                                    ToastUtils.showShort("部分图片上传失败，请重新上传")
                                    // Reached on failure, or when the reported item's path is no
                                    // longer in the list, for example after the user deleted it.
                                    // The item is dropped, so the user must pick it again.
                                    qualificationImageList.remove(imageItem)
                                }
                                qualificationAdapter.notifyDataSetChanged()
                            }
                        }
                    })
            }
        }
    }

    /**
     * 选择分类
     */
    @OnClick(R2.id.tv_select_category)
    fun onSelectCategoryClick() {
        // The dialog returns the chosen category ids and a display name. A non-null categoryList
        // is what the full save checks for.
        XPopup.Builder(this)
            .moveUpToKeyboard(false)
            .asCustom(SelectCategorizeDialog(this) { value, name ->
                this.categoryList = value
                tv_expert_category.text = name
            })
            .show()
    }

    @OnClick(R2.id.tv_select_bank)
    fun onSelectBankClick() {
        // The bank name is only displayed; the bank's note value becomes bankCode, which is what
        // the full save requires and sends.
        DialogUtil.showSelectBankDialog(this, bankInfo) {
            tv_expert_bank_code.text = it.name
            bankCode = it.note
        }
    }

    /**
     * 请求成功回调
     */
    override fun onRequestUserInfoFinish(
        erpExpert: ErpExpert,
        erpExpertCategoryList: List<ErpExpertCategory>,
        erpExpertImgList: List<ErpExpertImg>
    ) {
        // Fills every view from the loaded record and then replaces the local state, so anything
        // picked before the response arrives is overwritten.
        rootView.hideSkeleton()

        et_expert_name.setText(erpExpert.expertName)
        et_expert_real_name.setText(erpExpert.expertRealName)
        et_expert_id_card.setText(erpExpert.expertIdCard)
        // Loaded data swaps the read-only phone text for the editable phone field, which is the
        // one read on save.
        tv_expert_phone.visibility = View.GONE
        et_expert_phone.visibility = View.VISIBLE
        et_expert_phone.setText(erpExpert.expertMobile)
        et_expert_email.setText(erpExpert.expertEmail)
        tv_expert_bank_code.text = erpExpert.expertBank
        // A missing bank code becomes "", so a full save still asks for a bank.
        bankCode = erpExpert.expertBankCode ?: ""
        et_expert_account_no.setText(erpExpert.expertAccountNo)
        // The region text is built only when a province name exists, as "province-city-area".
        // Otherwise it is left blank.
        if ((erpExpert.provinceName ?: "").isNotEmpty()) {
            tv_select_area.text =
                "${erpExpert.provinceName}-${erpExpert.cityName}-${erpExpert.areaName}"
        } else tv_select_area.text = ""
        // Missing ids become "", so the full save's region checks still fail until the user picks
        // an area.
        this.expertProvince = erpExpert.expertProvince ?: ""
        this.expertCity = erpExpert.expertCity ?: ""
        this.expertArea = erpExpert.expertArea ?: ""
        et_expert_address.setText(erpExpert.expertAddress)
        et_work_life.setText(erpExpert.workingLife)
        et_expert_ise.setText(erpExpert.expertise)
        et_expert_brief.setText(erpExpert.expertBrief)
        et_expert_remark.setText(erpExpert.remark)
        // Loaded images are added by URL only, with no other fields set here.
        qualificationImageList.clear()
        erpExpertImgList.forEach {
            qualificationImageList.add(ImageItem().apply { path = it.imageUrl })
        }
        qualificationAdapter.notifyDataSetChanged()
        // Builds the label from the first row's level-one name plus " > level-two" for each row,
        // so rows (A,x) and (A,y) give "A > x > y". An empty list gives "" and an empty but
        // non-null categoryList.
        var categoryStr = erpExpertCategoryList.firstOrNull()?.expertCategoryNameOne ?: ""
        this.categoryList = arrayListOf()
        erpExpertCategoryList.forEach {
            categoryList?.add(it.expertCategoryId ?: "")
            categoryStr += " > ${it.expertCategoryNameTwo}"
        }
        tv_expert_category.text = categoryStr
    }

    /**
     * 请求失败回调
     */
    override fun onRequestUserInfoError(error: String) {
        // Only the skeleton is removed on failure; all fields keep their empty defaults and remain
        // editable.
        rootView.hideSkeleton()
    }

    /**
     * Set either from loaded data or by the bank dialog, and read by both save paths.
     */
    private var bankCode: String? = ""

    /**
     * 保存专家管理信息
     */
    fun onSaveExpertInfoClick(isStaging: Boolean) {
        // All values are read from the views at click time, so a staged draft holds exactly what
        // is on screen, including empty fields.
        val expertName = et_expert_name.text.toString()
        val expertRealName = et_expert_real_name.text.toString()
        val expertIdCard = et_expert_id_card.text.toString()
        val expertMobile = et_expert_phone.text.toString()
        val expertEmail = et_expert_email.text.toString()
        val expertAccountNo = et_expert_account_no.text.toString()
        val expertAddress = et_expert_address.text.toString()
        val workingLife = et_work_life.text.toString()
        val expertise = et_expert_ise.text.toString()
        val expertBrief = et_expert_brief.text.toString()
        val remark = et_expert_remark.text.toString()
        val imageList = arrayListOf<String>()
        qualificationImageList.forEach {
            imageList.add(it.path)
        }

        // Each check applies only to a full save. The first empty field shows its message and
        // stops, so the user sees one problem at a time in this order.
        if (!isStaging && expertName.isEmpty()) {
            ToastUtils.showShort("请输入专家名称")
            return
        }
        if (!isStaging && expertRealName.isEmpty()) {
            ToastUtils.showShort("请输入真实姓名")
            return
        }
        if (!isStaging && expertIdCard.isEmpty()) {
            ToastUtils.showShort("请输入身份证号码")
            return
        }
        if (!isStaging && expertMobile.isEmpty()) {
            ToastUtils.showShort("请输入手机号码")
            return
        }
        if (!isStaging && expertEmail.isEmpty()) {
            ToastUtils.showShort("请输入邮箱")
            return
        }
        if (!isStaging && bankCode.isNullOrEmpty()) {
            ToastUtils.showShort("请选择开户银行")
            return
        }
        if (!isStaging && expertAccountNo.isEmpty()) {
            ToastUtils.showShort("请输入银行卡号码")
            return
        }
        if (!isStaging && expertProvince.isNullOrEmpty()) {
            ToastUtils.showShort("请选择所在省份")
            return
        }
        if (!isStaging && expertCity.isNullOrEmpty()) {
            ToastUtils.showShort("请选择所在市")
            return
        }
        if (!isStaging && expertArea.isNullOrEmpty()) {
            ToastUtils.showShort("请选择所在区县")
            return
        }
        if (!isStaging && expertAddress.isEmpty()) {
            ToastUtils.showShort("请输入详细地址")
            return
        }
        if (!isStaging && workingLife.isEmpty()) {
            ToastUtils.showShort("请输入工作年限")
            return
        }
        // Only null fails here. The empty list left by loading a record with no categories passes.
        if (!isStaging && categoryList == null) {
            ToastUtils.showShort("请选择分类信息")
            return
        }
        if (!isStaging && expertise.isEmpty()) {
            ToastUtils.showShort("请输入技能专长")
            return
        }
        if (!isStaging && qualificationImageList.isEmpty()) {
            ToastUtils.showShort("请选择上传资质图片")
            return
        }
        if (!isStaging && expertBrief.isEmpty()) {
            ToastUtils.showShort("请输入专家简介")
            return
        }
        // A full save needs a brief of 10 to 500 characters; staging only enforces the upper
        // bound. For example, a 600-character brief is rejected in both modes with the same
        // message.
        if ((isStaging || expertBrief.length >= 10) && expertBrief.length <= 500) {
            // Pending uploads block both modes, because their paths are still local files.
            if (qualificationImageList.any { it.isSelect }) {
                ToastUtils.showShort("部分图片尚未上传成功，请稍等")
                return
            }
            // The non-null assertions below rely on the checks above having already rejected a
            // null bankCode, region ids and categoryList.
            if (!isStaging) {
                WaitDialog.show("保存中")
                /** 提交保存 */
                presenter.requestSaveExpertInfo(
                    categoryList!!,
                    expertName,
                    expertRealName,
                    expertIdCard,
                    expertMobile,
                    expertEmail,
                    bankCode!!,
                    expertAccountNo,
                    expertProvince!!,
                    expertCity!!,
                    expertArea!!,
                    expertAddress,
                    workingLife,
                    expertise,
                    expertBrief,
                    imageList,
                    remark,
                )
            } else {
                // Staging first asks for confirmation, and only the OK button sends the draft,
                // with nulls replaced by empty values.
                MessageDialog.show(
                    "注意", "直接退出信息可能会丢失，是否保存？",
                    "确定", "取消"
                ).setOkButton { _, v ->
                    WaitDialog.show("保存中")
                    /** 提交暂存 */
                    presenter.requestStagingExpertInfo(
                        categoryList ?: arrayListOf(),
                        expertName,
                        expertRealName,
                        expertIdCard,
                        expertMobile,
                        expertEmail,
                        bankCode ?: "",
                        expertAccountNo,
                        expertProvince ?: "",
                        expertCity ?: "",
                        expertArea ?: "",
                        expertAddress,
                        workingLife,
                        expertise,
                        expertBrief,
                        imageList,
                        remark,
                        bloke = { isSuccess, error ->
                            if (isSuccess) {
                                /** 退出登录 */
                                val push = PushInfo()
                                // A successful draft logs the user out: push is unregistered and
                                // all stored preferences are cleared before returning to login.
                                PushHelper.unregisterPush(this, push)
                                PreferenceUtils.getInstance().clear()
                                /** 回跳到登录界面 */
                                TipDialog.show("保存成功", WaitDialog.TYPE.SUCCESS)
                                    .dismiss {
                                        // Navigation to login waits until the success tip is
                                        // dismissed, and this screen finishes with it.
                                        ARouter.getInstance()
                                            .build("/e_module_login/LoginActivity")
                                            .navigationAndFinish(this)
                                    }
                            } else {
                                // On failure the wait dialog is closed and the server error is
                                // shown, leaving the user on this screen.
                                WaitDialog.dismiss()
                                ToastUtils.showShort(error)
                            }
                        }
                    )
                    // Returning false lets DialogX close the confirmation dialog after the click.
                    false
                }
            }
        } else ToastUtils.showShort("个人简介最少10字，最多500字")
    }

    /**
     * 保存成功回调
     */
    override fun onRequestSaveExpertInfoFinish() {
        // Edit mode simply confirms and closes, returning to the caller.
        if (isEdit) {
            WaitDialog.dismiss()
            TipDialog.show("保存成功", WaitDialog.TYPE.SUCCESS)
            finish()
        } else {
            // In entry mode the main screen opens only inside the verify-status refresh callback,
            // so the wait dialog stays up until that refresh answers.
            provider?.onRefresh { _, _ ->
                /** 回跳到主页 */
                WaitDialog.dismiss()
                TipDialog.show("保存成功", WaitDialog.TYPE.SUCCESS)
                ARouter.getInstance()
                    .build("/e_module_app/MainActivity")
                    .navigationAndFinish(this)
            }
        }
    }

    /**
     * 保存失败回调
     */
    override fun onRequestSaveExpertInfoError(error: String) {
        // Closes the wait dialog opened by the full save and shows the server message; the form
        // keeps its values for another try.
        WaitDialog.dismiss()
        ToastUtils.showShort(error)
    }
}
