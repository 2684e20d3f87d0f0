/*
 * Image viewer popup that loads its image once, when the content is created.
 */
package lib.common.dialog.core

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import lib.common.dialog.interfaces.XPopupImageLoader

/** Full-screen black popup showing one image; a tap closes it. */
class ImageViewerPopupView(
    context: Context,
    private val srcView: ImageView?,
    private val url: Any?,
    private val imageLoader: XPopupImageLoader
) : BasePopupView(context) {

    init {
        // Runs after the base init, replacing the base backdrop colour.
        setBackgroundColor(Color.BLACK)
    }

    override fun initPopupContent(): View = ImageView(context).apply {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        scaleType = srcView?.scaleType ?: ImageView.ScaleType.FIT_CENTER
        // Tapping the image closes the popup whatever dismissOnTouchOutside says.
        setOnClickListener { dismiss() }
    }

    override fun onCreate() {
        // popupContentView is set by show() before onCreate runs. With a null url the view stays
        // empty.
        if (url != null) imageLoader.loadImage(0, url, popupContentView as ImageView)
    }
}
