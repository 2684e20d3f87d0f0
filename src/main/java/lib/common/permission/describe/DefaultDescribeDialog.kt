/*
 * Centred popup that shows a permission group's title and description with cancel and confirm
 * buttons, reporting the choice once through bloke.
 */
package lib.common.permission.describe

import android.content.Context
import android.widget.TextView
import lib.common.dialog.R
import lib.common.dialog.core.CenterPopupView
import lib.common.permission.PermissionConfigBean

/** Explains a permission group; bloke gets true on confirm, false on cancel or any other close. */
class DefaultDescribeDialog(
    context: Context,
    private val permissionConfig: PermissionConfigBean,
    private val bloke: (Boolean) -> Unit
) : CenterPopupView(context) {

    /**
     * Ensures bloke runs once per dialog: both button taps and the dismiss path check and set it.
     */
    private var answered = false

    override fun getImplLayoutId() = R.layout._xpopup_layout_permission_describe

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_permission_describe_title).text = permissionConfig.title
        findViewById<TextView>(R.id.tv_permission_describe_content).text = permissionConfig.describe
        findViewById<TextView>(R.id.tv_permission_describe_cancel).setOnClickListener { answer(false) }
        findViewById<TextView>(R.id.tv_permission_describe_confirm).setOnClickListener { answer(true) }
    }

    private fun answer(agree: Boolean) {
        // Set before dismiss(), so the dismiss callback does not report false afterwards.
        answered = true
        dismiss()
        bloke(agree)
    }

    /**
     * Reached for a back press, an outside tap or any other close without a button tap.
     */
    override fun onDismiss() {
        if (!answered) {
            answered = true
            bloke(false)
        }
    }
}
