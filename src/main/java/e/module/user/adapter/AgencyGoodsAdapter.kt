/*
 * Binds agency goods items to rows, loading a rounded image and filling name, description,
 * black-coloured company name and rebate. Clicks on the share icon and the row root are reported
 * as child clicks.
 */
package e.module.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drake.spannable.span.ColorSpan
import com.drake.spannable.setSpan
import e.module.user.R
import e.module.user.bean.ExpertSku
import kotlinx.android.synthetic.main.item_agency_goods.view.*
import lib.common.imageloader.ImageLoader

class AgencyGoodsAdapter(data: ArrayList<ExpertSku>?) :
    BaseQuickAdapter<ExpertSku, BaseViewHolder>(R.layout.item_agency_goods, data) {

    init {
        // Registering these ids sends their taps to the adapter's child click listener rather than
        // only the item click.
        addChildClickViewIds(R.id.iv_share, R.id.rootView)
    }

    override fun convert(helper: BaseViewHolder, item: ExpertSku) {
        ImageLoader.loadRoundCornerImage(
            context, item.imgUrl,
            helper.itemView.iv_goods_image
        )
        helper.itemView.tv_goods_name.text = item.skuName
        helper.itemView.tv_goods_desc.text = item.skuSharerDescribe
        helper.itemView.tv_goods_company.text =
            item.companyName.setSpan(ColorSpan("#000000"))
        // The rebate is shown with a percent sign, so 12 becomes "12%".
        helper.itemView.tv_points.text = "${item.rebate}%"

    }
}
