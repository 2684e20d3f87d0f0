/*
 * Wraps a one-time permission explanation in an Observable. The first request for a key shows the
 * describe dialog, and later requests skip it. The config is emitted with requestState 2 when the
 * user agrees, and 3 when they decline or were already asked.
 */
package lib.common.permission

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import io.reactivex.rxjava3.core.Observable
import lib.common.dialog.XPopup
import lib.common.permission.describe.DefaultDescribeDialog
import lib.common.permission.describe.TPermissionDescribe

class DefaultPermissionDescribe : TPermissionDescribe {

  override fun onCreatePermissionDescribeDialog(
    context: Context,
    permissionConfig: PermissionConfigBean
  ): Observable<PermissionConfigBean> {
    return Observable.create {

      LogUtils.e("MMMMM  " + Thread.currentThread().name, permissionConfig.key)

      //每次申请权限记录，已记录过的不再弹出说明
      if (SPUtils.getInstance().getBoolean(permissionConfig.key ?: "", false)) {
        // The key was asked before, so the config is emitted at once with state 3 and no dialog is
        // shown.
        permissionConfig.requestState = 3
        it.onNext(permissionConfig)
      } else {
        // The key is marked before the dialog shows, so the next request for it skips the dialog
        // even if this one is never answered. A null key shares the empty-string entry.
        SPUtils.getInstance().put(permissionConfig.key ?: "", true)
        // Emission waits until the dialog callback runs. The popup cannot be dismissed by touching
        // outside it.
        XPopup.Builder(context)
          .isDestroyOnDismiss(true)
          .hasStatusBar(false)
          .isRequestFocus(false)
          .dismissOnTouchOutside(false)
          .asCustom(DefaultDescribeDialog(context, permissionConfig, bloke = { agreed ->
            permissionConfig.requestState = if (agreed) 2 else 3
            it.onNext(permissionConfig)
          }))
          .show()
      }

    }
  }
}
