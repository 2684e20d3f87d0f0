/*
 * Feeds a grid or list of qualification images from a mutable list of picker items. Views are
 * reused through the convertView and a ViewHolder kept in the view tag. Delete icons appear only
 * in edit mode and report the tapped position to the bloke callback. A progress bar shows for
 * items whose isSelect is true.
 */
package e.module.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import com.frame.config.extension.visible
import com.ypx.imagepicker.bean.ImageItem
import e.module.user.R
import lib.common.imageloader.ImageLoader
import java.util.ArrayList

class QualificationImageAdapter(
    var context: Context,
    var imageList: ArrayList<ImageItem>,
    var showEdit: Boolean,
    var bloke: (Int) -> Unit,
) : BaseAdapter() {
    override fun getCount(): Int {
        return imageList.size
    }

    override fun getItem(position: Int): ImageItem {
        return imageList[position]
    }

    /**
     * The position is used as the id, so ids shift when images are removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        var view: View? = convertView
        if (convertView == null) {
            // Inflated without a parent, so the layout's own root size attributes are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_qualification_image, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        ImageLoader.loadImage(context, imageList[position].path, holder.iv_image)
        holder.iv_delete?.visible(showEdit)
        // The listener is set again on every bind, so a reused view reports its current position.
        holder.iv_delete?.setOnClickListener {
            bloke.invoke(position)
        }
        holder.progress?.visible(imageList[position].isSelect)
        // The view is never null here, being either the freshly inflated one or the non-null
        // convertView.
        return view!!
    }

    class ViewHolder(itemView: View) {
        var iv_image: ImageView? = itemView.findViewById(R.id.iv_image)
        var iv_delete: ImageView? = itemView.findViewById(R.id.ivDelete)
        var progress: ProgressBar? = itemView.findViewById(R.id.progress)
    }

}
