/*
 * Shows the user's balances and bill list, and starts withdrawals. initData covers rootView with a
 * loading skeleton and asks the presenter for the balance. On success the skeleton is hidden, two
 * amount labels are filled and the bill list is replaced. On failure an empty skeleton appears
 * whose retry reruns initData. A withdrawal is tracked by start, finish and error callbacks that
 * open and close a wait dialog.
 */
package e.module.user.activity

import android.os.Bundle
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.frame.core.code.freme.BaseMVPActivity
import com.frame.core.code.skeleton.hideSkeleton
import com.frame.core.code.skeleton.showEmptySkeleton
import com.frame.core.code.skeleton.showLoadSkeleton
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

import e.module.user.R
import e.module.user.adapter.RevenueAndExpenditureDetailAdapter
import e.module.user.bean.BillBean
import e.module.user.bean.UserBalanceAPIBean
import e.module.user.contract.UserBalanceContract
import e.module.user.presenter.UserBalancePresenter

import kotlinx.android.synthetic.main.activity_user_balance.*

@Route(path = "/e_module_user/UserBalanceActivity")
class UserBalanceActivity : BaseMVPActivity<UserBalancePresenter>(), UserBalanceContract.View {
    var list = arrayListOf<BillBean>()
    lateinit var adapter: RevenueAndExpenditureDetailAdapter

    override fun createContentView(): Int {
        return R.layout.activity_user_balance
    }

    override fun initView(savedInstanceState: Bundle?) {
        headerView.initRightText("提现记录")
        // The right header action opens the withdrawal records screen.
        headerView.onRightClick {
            ARouter.getInstance().build("/e_module_user/UserWithdrawalActivity").navigation()
        }
        adapter = RevenueAndExpenditureDetailAdapter(list)
        adapter.setEmptyView(
            LayoutInflater.from(this).inflate(R.layout.layout_common_empty_view, null)
        )
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // The click only asks the presenter. The wait dialog appears when the presenter calls
        // onRequestWithdrawStart.
        tv_withdraw.setOnClickListener {
            presenter.requestWithdraw()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        rootView.showLoadSkeleton()
        presenter.requestUserBalance()
    }

    override fun onRequestUserBalanceFinish(bean: UserBalanceAPIBean) {
        rootView.hideSkeleton()
        // A null amount shows as "￥0.00", and a value of "12.50" shows as "￥12.50".
        tv_can_withdraw.text = "￥${bean.amountToBeSettled ?: "0.00"}"
        tv_all_balanct.text = "￥${bean.companyBalance ?: "0.00"}"
        list.clear()
        // Null bills leave the list empty, so the adapter shows its empty view.
        list.addAll(bean.bills ?: arrayListOf())
        adapter.notifyDataSetChanged()
    }

    override fun onRequestUserBalanceError(error: String) {
        rootView.showEmptySkeleton(error) {
            // Retry runs initData again, which restores the loading skeleton and repeats the
            // balance request.
            initData()
        }
    }

    override fun onRequestWithdrawStart() {
        WaitDialog.show("提现中")
    }

    override fun onRequestWithdrawFinish() {
        WaitDialog.dismiss()
        TipDialog.show("提现成功", WaitDialog.TYPE.SUCCESS)
    }

    override fun onRequestWithdrawError(error: String) {
        // The error path closes the wait dialog before showing the message, so the dialog never
        // stays open over the toast.
        WaitDialog.dismiss()
        ToastUtils.showLong(error)
    }
}
