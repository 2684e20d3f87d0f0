/*
 * Collects an answer and at most one recommended product, then returns both to the caller as a
 * result instead of sending them. The chosen product's value is kept in the tag of
 * tv_qa_goods_content until the header's right button packs it into the result.
 */
package e.module.business.activity

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.frame.core.code.annotation.RouterTransfer
import com.frame.core.code.freme.BaseActivity

import e.module.business.R
import e.module.business.dialog.RecommendSkuDialog
import e.module.business.dialog.RecommendSkuInterface

import kotlinx.android.synthetic.main.activity_user_qa_reply.*

import lib.common.dialog.XPopup

@RouterTransfer(onTransfer = true)
@Route(path = "/e_module_business/UserQAReplyActivity")
class UserQAReplyActivity : BaseActivity() {
    @Autowired
    @JvmField
    var qaID: String = ""


    override fun createContentView() = R.layout.activity_user_qa_reply

    override fun initView(savedInstanceState: Bundle?) {
        // An answer without a product returns "" as skuList, whereas a null tag would become
        // "null".
        tv_qa_goods_content.tag = ""
        headerView.onRightClick {
            if (et_qa_content.text.toString().isNullOrEmpty()) {
                return@onRightClick
            }
            intent.putExtra("content", et_qa_content.text.toString())
            intent.putExtra("skuList", tv_qa_goods_content.tag.toString())
            // Result code 200 matches the check in UserQADetailActivity. Empty content returns
            // nothing and keeps the screen open.
            setResult(200, intent)
            finish()
        }

        tv_qa_goods_content.setOnClickListener {
            XPopup.Builder(this).moveUpToKeyboard(false)
                .asCustom(RecommendSkuDialog(this, "QA", qaID, object : RecommendSkuInterface{
                    override fun onRecommendSkuSelect(skuNum: Int, skuValue: String) {
                        // A selection of more than one product is rejected and the earlier choice
                        // is kept.
                        if (skuNum > 1) {
                            ToastUtils.showLong("暂时只能推荐一个商品")
                            return
                        }
                        tv_qa_goods_content.tag = skuValue
                        tv_qa_goods_content.text = "已推荐 " + skuNum + " 个商品"
                    }

                }))
                .show()
        }
    }

}
