// Stand-in for youth Banner 1.4's com.youth.banner.loader.ImageLoader: makes and fills a page's
// ImageView.
package com.youth.banner.loader

import android.content.Context
import android.widget.ImageView

abstract class ImageLoader {
    abstract fun displayImage(context: Context, path: Any, imageView: ImageView)

    open fun createImageView(context: Context): ImageView = ImageView(context)
}
