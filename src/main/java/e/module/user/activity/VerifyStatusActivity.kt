/*
 * Shows the qualification review status screen, reached through ARouter, with the refresh provider
 * injected by ARouter. initView shows a loading skeleton and asks the provider for a refresh.
 * handleRefreshResult then shows an error skeleton with a retry, or a screen for the stored status
 * code. Depending on that status it offers a refresh, a move to the main screen, or a
 * resubmission. The left header button logs out at any time.
 */
package e.module.user.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.zalneno.push.PushHelper
import com.frame.config.extension.navigationAndFinish
import com.frame.config.view.HeaderView
import com.frame.core.code.annotation.RouterTransfer
import com.frame.core.code.freme.BaseActivity
import com.frame.core.code.skeleton.hideSkeleton
import com.frame.core.code.skeleton.showErrorSkeleton
import com.frame.core.code.skeleton.showLoadSkeleton
import com.frame.core.code.storage.PreferenceUtils
import e.common.config.provider.RefreshVerifyStatusProvider
import e.common.config.push.PushInfo
import e.module.user.R
import kotlinx.android.synthetic.main.activity_verify_status.*

/**
 * 功能描述：资质审核状态界面
 */
@RouterTransfer(onTransfer = true)
@Route(path = "/e_module_user/VerifyStatusActivity")
class VerifyStatusActivity : BaseActivity() {

    // Injected by ARouter by service path and nullable. When it is null, no refresh is started.
    @Autowired(name = "/e_module_user/RefreshVerifyStatusService")
    @JvmField
    var provider: RefreshVerifyStatusProvider? = null

    override fun createContentView(): Int {
        return R.layout.activity_verify_status
    }

    override fun initView(savedInstanceState: Bundle?) {
        rootView.showLoadSkeleton()
        //获取审核状态
        provider?.onRefresh { auditStatus, message -> handleRefreshResult(auditStatus, message) }

        // Logging out clears every stored preference, including audit_status, before the activity
        // is replaced by the login screen.
        headerView.onLeftClick {
            PushHelper.unregisterPush(this, PushInfo())
            PreferenceUtils.getInstance().clear()
            ARouter.getInstance()
                .build("/e_module_login/LoginActivity")
                .navigationAndFinish(this)
        }
    }


    // A null auditStatus means the refresh failed. A non-null argument is only used for that
    // check: the branch below reads the value saved under audit_status.
    private fun handleRefreshResult(auditStatus: Int?, message: String?) {
        if (auditStatus == null) {
            //刷新失败，显示占位图
            rootView.showErrorSkeleton(
                errorText = message ?: "刷新失败"
            ) {
                // Retrying runs initView again, which restarts the loading skeleton and the
                // refresh and sets the left click handler again.
                initView(null)
            }
            return
        }
        // Any stored code other than 1 to 4 matches no branch, so the skeleton is hidden and the
        // status text and image are left unset.
        rootView.hideSkeleton()
        //1：审核中  2：审核通过  3：审核拒绝 4：审核未填写资料
        when (PreferenceUtils.getInstance().getIntParam("audit_status")) {
            1 -> {
                //审核中  自行刷新方式验证
                tv_verify_status.text = "审核中，请耐心等待"
                iv_verify_status.setImageResource(R.mipmap.img_verify_status_1)
                // The refresh button label appears only when a provider exists. The click handler
                // is attached either way.
                if(provider != null){
                    headerView.initRightText("刷新状态")
                }

                headerView.onRightClick {
                    rootView.showLoadSkeleton()
                    // Each refresh feeds back into this method, so the screen keeps reacting until
                    // the stored status leaves 1.
                    provider?.onRefresh { status, msg -> handleRefreshResult(status, msg) }
                }
            }
            2 -> {
                //审核通过了
                ToastUtils.showLong("恭喜您，审核通过")
                ARouter.getInstance().build("/e_module_app/MainActivity")
                    .navigationAndFinish(this)
            }
            3 -> {
                //审核拒绝
                tv_verify_status.text = "审核未通过\n${message ?: ""}"
                iv_verify_status.setImageResource(R.mipmap.img_verify_status_3)
                headerView.initRightText("重新提交")

                headerView.onRightClick {
                    ARouter.getInstance()
                        .build("/e_module_user/UserInfoEnterActivity")
                        .navigationAndFinish(this)
                }
            }
            4 -> {
                tv_verify_status.text = "资料不足，请完善资料"
                iv_verify_status.setImageResource(R.mipmap.img_verify_status_4)
                headerView.initRightText("补全资料")
                //重新提交资料
                headerView.onRightClick {
                    ARouter.getInstance()
                        .build("/e_module_user/UserInfoEnterActivity")
                        .navigationAndFinish(this)
                }
            }
        }
    }

}
