/*
 * Loads an image for a popup into the given ImageView.
 */
package lib.common.dialog.interfaces

import android.widget.ImageView

interface XPopupImageLoader {
    fun loadImage(position: Int, uri: Any, imageView: ImageView)
}
