/*
 * Entry point for building popups: a Builder collects options into a PopupInfo and hands that
 * PopupInfo to the popup view it returns.
 */
package lib.common.dialog

import android.content.Context
import android.widget.ImageView
import lib.common.dialog.core.BasePopupView
import lib.common.dialog.core.ImageViewerPopupView
import lib.common.dialog.core.PopupInfo
import lib.common.dialog.interfaces.XPopupImageLoader

class XPopup {

    class Builder(private val context: Context) {
        /**
         * One PopupInfo per builder; every option call mutates it. Reusing a builder for a second
         * popup shares the same object.
         */
        private val info = PopupInfo()

        fun isDestroyOnDismiss(value: Boolean) = apply { info.isDestroyOnDismiss = value }
        fun isRequestFocus(value: Boolean) = apply { info.isRequestFocus = value }
        fun dismissOnTouchOutside(value: Boolean) = apply { info.dismissOnTouchOutside = value }
        fun dismissOnBackPressed(value: Boolean) = apply { info.dismissOnBackPressed = value }
        fun enableDrag(value: Boolean) = apply { info.enableDrag = value }
        fun hasStatusBar(value: Boolean) = apply { info.hasStatusBar = value }
        fun moveUpToKeyboard(value: Boolean) = apply { info.moveUpToKeyboard = value }

        /**
         * Only assigns the options. FullScreenDialog reads them on the first show, so they must be
         * set before then.
         */
        fun asCustom(popupView: BasePopupView): BasePopupView {
            popupView.popupInfo = info
            return popupView
        }

        /**
         * Builds the image viewer with this builder's context and gives it the same options.
         */
        fun asImageViewer(srcView: ImageView?, url: Any?, imageLoader: XPopupImageLoader): ImageViewerPopupView {
            val popupView = ImageViewerPopupView(context, srcView, url, imageLoader)
            popupView.popupInfo = info
            return popupView
        }
    }
}
