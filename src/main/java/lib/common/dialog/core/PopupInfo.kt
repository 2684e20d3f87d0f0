package lib.common.dialog.core

class PopupInfo {
    var isDestroyOnDismiss = false
    var isRequestFocus = true
    var dismissOnTouchOutside = true
    var dismissOnBackPressed = true
    /** Kept for the callers; these popups are not draggable. */
    var enableDrag = true
    var hasStatusBar = true
    var moveUpToKeyboard = true
}
