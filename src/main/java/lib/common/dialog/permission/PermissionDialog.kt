/*
 * Shows a centered popup that describes a permission and reports the user's choice through bloke:
 * true for confirm, false for cancel.
 */
package lib.common.dialog.permission

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import lib.common.dialog.R
import lib.common.dialog.core.CenterPopupView

class PermissionDialog(context: Context, var bloke: ((Boolean) -> Unit)) :
    CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout._xpopup_layout_default_permission_desc
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            //SPUtils 记录 创建此Dialog 申请过此权限
            SPUtils.getInstance().put("lib_common_dialog_save_image", true)
            // Only the cancel path writes the preference flag. In both paths the callback runs
            // before the popup is dismissed.
            bloke(false)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            bloke(true)
            dismiss()
        }
    }

}
