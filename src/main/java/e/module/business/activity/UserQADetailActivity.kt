/*
 * Shows one question with its replies and lets the user answer it, reply to comments and delete
 * them. initData shows a loading skeleton and asks the presenter for the detail by id. The
 * presenter then calls onRequestQADetailFinish, which fills the header views and refills the list,
 * or onRequestError, which shows the error skeleton. Answers go through UserQAReplyActivity as a
 * result, while comment replies and deletes use dialogs. Every successful change calls initData
 * again, so the whole screen reloads.
 */
package e.module.business.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.frame.core.code.annotation.RouterTransfer
import com.frame.core.code.freme.BaseMVPActivity
import com.frame.core.code.skeleton.hideSkeleton
import com.frame.core.code.skeleton.showErrorSkeleton
import com.frame.core.code.skeleton.showLoadSkeleton
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.replydialog.ReplyDialog

import e.module.business.R
import e.module.business.R2
import e.module.business.adapter.QACommentListAdapter
import e.module.business.bean.CommentBean
import e.module.business.bean.ProblemInfo
import e.module.business.contract.UserQADetailContract
import e.module.business.presenter.UserQADetailPresenter

import kotlinx.android.synthetic.main.activity_user_qa_detail.*

import lib.common.dialog.XPopup
import lib.common.dialog.interfaces.SimpleXPopupImageLoader
import lib.common.imageloader.ImageLoader

@RouterTransfer(onTransfer = true)
@Route(path = "/e_module_business/UserQADetailActivity")
class UserQADetailActivity : BaseMVPActivity<UserQADetailPresenter>(), UserQADetailContract.View, QACommentListAdapter.CommentClickListener {
    @Autowired
    @JvmField
    var id: String = ""

    lateinit var adapter: QACommentListAdapter
    /**
     * The same instance is handed to the adapter in initView, so it is changed in place and never
     * reassigned.
     */
    val list = ArrayList<CommentBean>()
    /**
     * Image URL from the last load, read when the image is tapped. A later load without an image
     * leaves the old value, but the view is hidden then.
     */
    var qa_image_url: String = ""


    override fun createContentView() = R.layout.activity_user_qa_detail



    override fun initView(savedInstanceState: Bundle?) {
        adapter = QACommentListAdapter(list, this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.layout_common_empty_view, null)
        adapter.setEmptyView(inflate)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        headerView.onRightClick {
            // Starts the answer screen for a result with request code 200 and passes this
            // question's id as qaID.
            ARouter.getInstance().build("/e_module_business/UserQAReplyActivity").withString("qaID", id).navigation(this@UserQADetailActivity, 200)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must be 200, which UserQAReplyActivity sets after the user enters text.
        // Leaving that screen by back gives another result code and is ignored.
        if (requestCode == 200 && resultCode == 200) {
            val content = data?.getStringExtra("content")
            val skuList = data?.getStringExtra("skuList")
            LogUtils.e("asdsadsadsadasd", content, skuList)

            // Missing extras are sent as empty strings.
            presenter.requestExpertReplyUser(id, content ?: "", skuList ?: "") { success, message ->
                if (success) {
                    //刷新界面
                    initData(null)
                } else {
                    ToastUtils.showShort(message)
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        rootView.showLoadSkeleton()
        presenter.requestQADetail(id)
    }

    @OnClick(R2.id.iv_qa_image)
    fun onClickQAImage() {
        XPopup.Builder(this)
            .asImageViewer(null, qa_image_url, SimpleXPopupImageLoader())
            .show()
    }

    /**
     * The id parameter shadows the question id field, so here id is the one the adapter passed for
     * the clicked item. A position of -1 sends the reply through requestReplyExpertComment, and
     * any other position sends it through requestReplyComment.
     */
    override fun onClickCommentReply(position: Int, replyName: String, id: String) {
        ReplyDialog.build()
            .setTitle("回复@$replyName ")
            .setReplyButtonText("确认")
            .setContentHint("请输入回复内容...")
            .show { view, replyText ->
                if (position == -1) {
                    presenter.requestReplyExpertComment(id, replyText) { success, message ->
                        if (success) {
                            //刷新界面
                            initData(null)
                        } else {
                            ToastUtils.showShort(message)
                        }
                    }
                } else {
                    presenter.requestReplyComment(id, replyText) { success, message ->
                        if (success) {
                            //刷新界面
                            initData(null)
                        } else {
                            ToastUtils.showShort(message)
                        }
                    }
                }
            }
    }

    override fun onClickCommentDelete(position: Int, id: String) {
        // Uses the same -1 split: -1 deletes through requestDeleteReply, and any other position
        // through requestDeleteComment.
        MessageDialog.show("删除评论", "你确定要删除吗？", "确定", "取消").setOkButton { baseDialog, v ->
            if (position == -1) {
                presenter.requestDeleteReply(id) { success: Boolean, message: String? ->
                    if (success) {
                        //删除成功，刷新界面
                        initData(null)
                    } else {
                        ToastUtils.showShort(message)
                    }
                }
            } else {
                presenter.requestDeleteComment(id) { success: Boolean, message: String? ->
                    if (success) {
                        //删除成功，刷新界面
                        initData(null)
                    } else {
                        ToastUtils.showShort(message)
                    }
                }
            }
            // Returning false lets the dialog close as usual after the tap.
            false
        }.setCancelButton { baseDialog, v ->
            false
        }

    }

    override fun onRequestQADetailFinish(bean: ProblemInfo) {
        rootView.hideSkeleton()
        tv_user_name.text = bean.memberName
        ImageLoader.loadCircleImage(this, bean.memberHead, iv_user_image)
        tv_qa_title.text = bean.problemTitle
        tv_qa_content.text = bean.problemContent
        tv_date.text = bean.createTime
        // Status "0" picks the first label and any other value the second, and the count follows
        // after two spaces. For example, status "1" with problemNum 3 gives the second label then
        // "  3条回答".
        tv_reply_status.text = (if (bean.problemStatus == "0") "待回答" else "已回答") + "  ${bean.problemNum}条回答"
        //问答图片，可以为空，空的话隐藏
        if (bean.resourcesUrl.isNullOrEmpty()) {
            iv_qa_image.visibility = View.GONE
        } else {
            qa_image_url = bean.resourcesUrl
            iv_qa_image.visibility = View.VISIBLE
            ImageLoader.loadRoundCornerImage(this, qa_image_url, iv_qa_image)
        }

        // Replaces the whole list on each load, so reloading after a change never duplicates
        // entries.
        list.clear()
        list.addAll(bean.expertReplyList)
        adapter.notifyDataSetChanged()
    }

    override fun onRequestError(error: String) {
        rootView.showErrorSkeleton()
    }
}
