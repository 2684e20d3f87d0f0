/*
 * Dialog window that hosts a BasePopupView, configured from PopupInfo.
 */
package lib.common.dialog.core

import android.app.Dialog
import android.view.ViewGroup
import android.view.WindowManager

/** The window a popup is shown in: full screen, transparent, no title. */
class FullScreenDialog(popupView: BasePopupView) :
    Dialog(popupView.context, android.R.style.Theme_Translucent_NoTitleBar) {

    /**
     * Reads popupInfo once, here, so later option changes do not reach this window.
     */
    init {
        val info = popupView.popupInfo
        setContentView(popupView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Back cancels the dialog only when dismissOnBackPressed is set. A cancel still ends in
        // the dismiss listener.
        setCancelable(info.dismissOnBackPressed)
        setOnDismissListener { popupView.onDialogDismissed() }
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Resize lets a moveUpToKeyboard popup shift above the keyboard; otherwise the layout
            // stays put.
            setSoftInputMode(
                if (info.moveUpToKeyboard) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            )
            if (!info.hasStatusBar) addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // With isRequestFocus off, the input method does not interact with this window.
            if (!info.isRequestFocus) addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
    }
}
