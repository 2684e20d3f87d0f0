/*
 * Base popup: a full-screen FrameLayout that hosts one content view and is shown through a
 * FullScreenDialog. The dialog is created on the first show, from popupInfo as it is at that time.
 * Closing always goes through the dialog's dismiss listener into onDialogDismissed, which updates
 * state and calls onDismiss.
 */
package lib.common.dialog.core

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/**
 * Hosts the content of getImplLayoutId() and shows itself inside [dialog]. onCreate runs once,
 * on the first show (again after a dismiss when isDestroyOnDismiss is set).
 */
open class BasePopupView(context: Context) : FrameLayout(context) {

    var popupInfo = PopupInfo()
    lateinit var dialog: FullScreenDialog
    protected var popupContentView: View? = null
    private var created = false
    private var showing = false

    val isDismiss: Boolean get() = !showing

    init {
        setBackgroundColor(0x7F000000)
        // Taps on the backdrop outside the content land here. The flag is read at tap time, so it
        // can change after the dialog exists.
        setOnClickListener { if (popupInfo.dismissOnTouchOutside) dismiss() }
    }

    protected open fun getImplLayoutId(): Int = 0

    protected open fun onCreate() {}

    protected open fun onDismiss() {}

    /**
     * Inflates against this FrameLayout so that the params are FrameLayout params with a gravity.
     * Subclasses return a layout from getImplLayoutId or, like ImageViewerPopupView, override this
     * method.
     */
    protected open fun initPopupContent(): View {
        val view = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
        (view.layoutParams as LayoutParams).gravity = Gravity.CENTER
        return view
    }

    open fun show(): BasePopupView {
        if (showing) return this
        showing = true
        // Created only once and reused afterwards, so its cancelable and window flags reflect
        // popupInfo at the first show.
        if (!::dialog.isInitialized) dialog = FullScreenDialog(this)
        if (!created) {
            created = true
            val content = initPopupContent()
            // Without this, taps on the content would fall through to the backdrop listener and
            // dismiss the popup.
            content.isClickable = true
            addView(content)
            popupContentView = content
            onCreate()
        }
        dialog.show()
        return this
    }

    /**
     * Does not touch state directly; the dialog's dismiss listener calls onDialogDismissed.
     */
    open fun dismiss() {
        if (::dialog.isInitialized) dialog.dismiss()
    }

    internal fun onDialogDismissed() {
        // The guard makes a second dismiss callback a no-op, so onDismiss runs once per show.
        if (!showing) return
        showing = false
        onDismiss()
        // Clears the content and resets created, so the next show inflates again and onCreate runs
        // again.
        if (popupInfo.isDestroyOnDismiss) {
            removeAllViews()
            popupContentView = null
            created = false
        }
    }
}
