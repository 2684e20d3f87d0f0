/*
 * Popup whose content is centred, with full-width layouts narrowed.
 */
package lib.common.dialog.core

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

open class CenterPopupView(context: Context) : BasePopupView(context) {

    override fun initPopupContent(): View {
        val view = super.initPopupContent()
        val params = view.layoutParams as LayoutParams
        params.gravity = Gravity.CENTER
        // Only a MATCH_PARENT width is changed. For example, 1080 px wide gives 864 px; any other
        // width is kept.
        if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.width = (resources.displayMetrics.widthPixels * 0.8f).toInt()
        }
        return view
    }
}
