/*
 * Binds each QAItemBean into one row showing the asker and the creation time. The action label is
 * chosen by status: "0" gives the reply prompt and any other value gives the view-reply label.
 */
package e.module.business.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import e.module.business.R
import e.module.business.bean.QAItemBean

class QAListAdapter(list: ArrayList<QAItemBean>, var invoke: (Int) -> Unit) :
    BaseQuickAdapter<QAItemBean, BaseViewHolder>(R.layout.item_qa_list, list) {

    override fun convert(helper: BaseViewHolder, item: QAItemBean) {

        helper.getView<TextView>(R.id.tv_member_name).setText(

            "用户" + "${item.memberName}" + "提问"
        )
        helper.getView<TextView>(R.id.tv_apply_date).setText(

            "发布时间：" + "${item.creationTime}"
        )

        helper.getView<TextView>(R.id.tv_go).setText(
                if (item.status == "0") "去回复" else "查看回复"
        )

        //去点击
        helper.getView<TextView>(R.id.tv_go).setOnClickListener {
            // The position is read at tap time and passed to the invoke lambda from the
            // constructor.
            invoke(helper.adapterPosition)
        }

    }
}
