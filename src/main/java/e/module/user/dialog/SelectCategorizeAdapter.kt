/*
 * Binds each CategoryBean into an item_select_categorize row, showing its category name and a
 * multi-select icon that reflects the item's select flag.
 */
package e.module.user.dialog

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import e.module.user.R
import e.module.user.bean.CategoryBean

class SelectCategorizeAdapter(list:ArrayList<CategoryBean>): BaseQuickAdapter<CategoryBean, BaseViewHolder>(
    R.layout.item_select_categorize,list) {
    override fun convert(helper: BaseViewHolder, item: CategoryBean) {
        helper.itemView.findViewById<TextView>(R.id.tv_item).text = item.expertCategoryName
        // The icon is set in both branches, so a recycled row never keeps a stale selection image.
        helper.itemView.findViewById<ImageView>(R.id.iv_select).setImageResource(
            if (item.select) R.mipmap.img_multi_select else R.mipmap.img_multi_no_select
        )
    }

}
