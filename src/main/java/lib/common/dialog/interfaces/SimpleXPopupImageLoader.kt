/*
 * Bridges the popup image loader interface to ImageLoader.
 */
package lib.common.dialog.interfaces

import android.widget.ImageView
import lib.common.imageloader.ImageLoader

class SimpleXPopupImageLoader : XPopupImageLoader {
    override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
        // Ignores position and passes the uri as its string form.
        ImageLoader.loadImage(imageView.context, uri.toString(), imageView)
    }
}
