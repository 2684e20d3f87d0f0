/*
 * Binds each SKU to a recommendation row showing its name, description, a coloured price line, a
 * selection mark and an image loaded from its URL. The adapter shows the list it was given, so the
 * owning dialog changes that list in place and then notifies the adapter.
 */
package e.module.business.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drake.spannable.addSpan
import com.drake.spannable.setSpan
import com.drake.spannable.span.ColorSpan

import e.module.business.R
import e.module.business.bean.SkuBean

import lib.common.imageloader.ImageLoader

class RecommendSkuAdapter(list: ArrayList<SkuBean>) :
    BaseQuickAdapter<SkuBean, BaseViewHolder>(R.layout.item_recommend_sku, list) {
    override fun convert(helper: BaseViewHolder, item: SkuBean) {
        helper.itemView.findViewById<TextView>(R.id.tv_sku_name).text = item.skuName
        helper.itemView.findViewById<TextView>(R.id.tv_sku_desc).text = item.skuSharerDescribe
        // Builds one spannable of three label and price pairs in a row (unit, store and group
        // price), with labels in black, amounts in orange, and no separators between pairs.
        helper.itemView.findViewById<TextView>(R.id.tv_sku_price).text = "单价:".setSpan(ColorSpan("#000000"))
            .addSpan("￥${item.skuPrice}", ColorSpan("#ed6a2c"))
            .addSpan("店铺价:", ColorSpan("#000000"))
            .addSpan("￥${item.storePrice}",
                ColorSpan("#ed6a2c"))
            .addSpan("拼团价:", ColorSpan("#000000"))
            .addSpan("￥${item.unitPrice}",
                ColorSpan("#ed6a2c"))
        // GONE rather than INVISIBLE, so an unselected row also gives up the mark's space.
        helper.itemView.findViewById<ImageView>(R.id.iv_select).visibility =
            if (item.select) View.VISIBLE else View.GONE
        ImageLoader.loadImage(helper.itemView.context,
            item.imgUrl,
            helper.itemView.findViewById(R.id.iv_sku_image))
    }
}
