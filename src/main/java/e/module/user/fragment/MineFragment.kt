/*
 * Builds the personal tab: a set of entries that each open another screen through ARouter, plus
 * confirm dialogs for leaving or cancelling the account. Every order entry opens the same order
 * list route and differs only in the "index" extra it passes. The ask-me entry is shown only when
 * the stored showCommunity flag is true. Both account dialogs, once confirmed, unregister push,
 * clear every stored preference and route to the main activity.
 */
package e.module.user.fragment

import android.view.View
import androidx.fragment.app.Fragment
import butterknife.OnClick
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zalneno.push.PushHelper
import com.frame.config.extension.navigationAndFinish
import com.frame.config.view.HeaderView
import com.frame.core.code.freme.BaseFragment
import com.frame.core.code.storage.PreferenceUtils
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import e.common.config.push.PushInfo
import e.module.user.R
import e.module.user.R2
import android.os.Bundle

@Route(path = "/e_module_user/MineFragment")
class MineFragment : BaseFragment() {

    override fun createContentView() = R.layout.fragment_mine

    override fun initStatusBar(fragment: Fragment) {
        // Uses dark status-bar icons and places the bar over the barView view in this layout.
        ImmersionBar.with(fragment)
            .statusBarDarkFont(true, 0.2f)
            .statusBarView(R.id.barView)
            .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The flag defaults to false, so the entry stays hidden unless it was stored as true. It
        // is read only here, so later changes show only when the view is rebuilt.
        view!!.findViewById<HeaderView>(R.id.item_ask_me).visibility =
            if (PreferenceUtils.getInstance().getBooleanParam("showCommunity", false)) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    @OnClick(R2.id.item_total_order)
    fun onClickQBDD() {
        // The index values do not follow the order of the buttons. item_over_work passes 2,
        // item_no_send and item_no_receive pass 3 and 4, and item_over_cancel passes 6.
        ARouter.getInstance().build("/e_module_order/OrderListActivity")
            .withInt("index", 0)
            .navigation()
    }

    @OnClick(R2.id.item_no_pay)
    fun onClickDFK() {
        ARouter.getInstance().build("/e_module_order/OrderListActivity")
            .withInt("index", 1)
            .navigation()
    }

    @OnClick(R2.id.item_no_send)
    fun onClickDFH() {
        ARouter.getInstance().build("/e_module_order/OrderListActivity")
            .withInt("index", 3)
            .navigation()
    }

    @OnClick(R2.id.item_no_receive)
    fun onClickDSH() {
        ARouter.getInstance().build("/e_module_order/OrderListActivity")
            .withInt("index", 4)
            .navigation()
    }

    @OnClick(R2.id.item_over_work)
    fun onClickYWC() {
        ARouter.getInstance().build("/e_module_order/OrderListActivity")
            .withInt("index", 2)
            .navigation()
    }

    @OnClick(R2.id.item_over_cancel)
    fun onClickYQX() {
        ARouter.getInstance().build("/e_module_order/OrderListActivity")
            .withInt("index", 6)
            .navigation()
    }

    @OnClick(R2.id.item_about_us)
    fun onClickGYWM() {
        ARouter.getInstance().build("/e_module_user/AboutAsActivity").navigation()
    }

    @OnClick(R2.id.item_pay_account)
    fun onClickGRZH() {
        ARouter.getInstance().build("/e_module_user/UserBalanceActivity").navigation()
    }

    @OnClick(R2.id.item_ask_me)
    fun onClickTWWD() {
        ARouter.getInstance().build("/e_module_user/AskMeQAListActivity").navigation()
    }

    @OnClick(R2.id.item_personal_info)
    fun onClickGRZL() {
        ARouter.getInstance().build("/e_module_user/UserInfoShowActivity").navigation()
    }

    @OnClick(R2.id.item_agency_goods)
    fun onClickDLSP() {
        ARouter.getInstance().build("/e_module_user/AgencyGoodsActivity").navigation()
    }

    @OnClick(R2.id.item_feedback)
    fun onClickWGFK() {
        // The token is read at click time, so the feedback screen gets whatever token is stored at
        // that moment.
        ARouter.getInstance()
            .build("/lib_common_violation_feedback/ViolationFeedbackActivity")
            .withString("tag", "【示例应用")
            .withString("domain", "https://api.service.example")
            .withString("token", PreferenceUtils.getInstance().getStringParam("token"))
            .navigation()
    }

    @OnClick(R2.id.btn_exit_account)
    fun onClickTCZH() {
        MessageDialog.show("退出账号", "你确定要退出当前账号吗？", "确定", "取消")
            .setOkButton(object : OnDialogButtonClickListener<MessageDialog> {
                override fun onClick(baseDialog: MessageDialog?, v: View?): Boolean {

                    // Push is unregistered first, then all preferences are cleared. Navigation
                    // runs last, so the main activity starts after the stored session values are
                    // gone.
                    PushHelper.unregisterPush(requireContext(), PushInfo())
                    PreferenceUtils.getInstance().clear()

                    // The host activity is passed along with the main route when it is opened.
                    ARouter.getInstance().build("/e_module_app/MainActivity").navigationAndFinish(requireActivity())

                    // In DialogX, returning false lets the dialog close after the button is
                    // handled.
                    return false
                }
            })
            .setCancelButton(object : OnDialogButtonClickListener<MessageDialog> {
                override fun onClick(baseDialog: MessageDialog?, v: View?): Boolean {
                    // Cancel does nothing but let the dialog close.
                    return false
                }
            })
    }

    @OnClick(R2.id.btn_logoff)
    fun onClickZXZH() {
        MessageDialog.show("注销账号", "你确定要注销当前账号吗？", "确定", "取消")
            .setOkButton(object : OnDialogButtonClickListener<MessageDialog> {
                override fun onClick(baseDialog: MessageDialog?, v: View?): Boolean {
                    // These are the same local steps the exit dialog runs; no other request is
                    // made here before the preferences are cleared.
                    PushHelper.unregisterPush(requireContext(), PushInfo())
                    PreferenceUtils.getInstance().clear()

                    ARouter.getInstance().build("/e_module_app/MainActivity").navigationAndFinish(requireActivity())
                    return false
                }

            })
            .setCancelButton(object : OnDialogButtonClickListener<MessageDialog> {
                override fun onClick(baseDialog: MessageDialog?, v: View?): Boolean {
                    return false
                }
            })
    }
}
