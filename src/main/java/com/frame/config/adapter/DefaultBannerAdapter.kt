package com.frame.config.adapter

import android.content.Context
import android.widget.ImageView
import com.youth.banner.loader.ImageLoader
import lib.common.imageloader.ImageLoader as Images

/**
 * Shows a banner item: a [DefaultBannerDataContract]'s image URL, or any other path as text.
 */
class DefaultBannerAdapter : ImageLoader() {

    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        val url = (path as? DefaultBannerDataContract)?.imageUrl() ?: path.toString()
        Images.loadImage(context, url, imageView)
    }
}
