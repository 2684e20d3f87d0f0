/*
 * Lets the user write a question with a title and content and publish it. A tap on the header's
 * right button checks both fields, then calls requestQAPublish. The presenter calls onRequestStart
 * to show a wait dialog. It then calls onRequestPublishFinish, which closes the screen, or
 * onRequestError, which toasts the message.
 */
package e.module.business.activity

import android.os.Bundle

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.frame.core.code.freme.BaseMVPActivity
import com.kongzue.dialogx.dialogs.WaitDialog

import e.module.business.R
import e.module.business.contract.UserQAPublishContract
import e.module.business.presenter.UserQAPublishPresenter

import kotlinx.android.synthetic.main.activity_user_qa_publish.*

class UserQAPublishActivity : BaseMVPActivity<UserQAPublishPresenter>(), UserQAPublishContract.View {
    override fun createContentView() = R.layout.activity_user_qa_publish

    override fun initView(savedInstanceState: Bundle?) {
        headerView.onRightClick {
            KeyboardUtils.hideSoftInput(this)

            // Only empty text is rejected, so text made only of spaces passes. The title is
            // checked first, so only the first missing field is reported.
            if (et_qa_title.text.toString().isNullOrEmpty()) {
                ToastUtils.showLong("请输入问答标题")
                return@onRightClick
            }
            if (et_qa_content.text.toString().isNullOrEmpty()) {
                ToastUtils.showLong("请输入问答内容,最多100字")
                return@onRightClick
            }
            // The token is left to its default. Content comes before title.
            presenter.requestQAPublish(problemContent = et_qa_content.text.toString(), problemTitle = et_qa_title.text.toString())
        }
    }

    override fun onRequestStart() {
        WaitDialog.show("发布中")
    }

    override fun onRequestPublishFinish() {
        WaitDialog.dismiss()
        ToastUtils.showLong("发布成功")
        finish()
    }

    override fun onRequestError(error: String) {
        WaitDialog.dismiss()
        ToastUtils.showLong(error)
    }
}
