/*
 * Presents a permission group and emits the config with requestState set; TPermissionHelper takes
 * the first emission.
 */
package lib.common.permission.describe

import android.content.Context
import io.reactivex.rxjava3.core.Observable
import lib.common.permission.PermissionConfigBean

interface TPermissionDescribe {
    fun onCreatePermissionDescribeDialog(
        context: Context,
        permissionConfig: PermissionConfigBean
    ): Observable<PermissionConfigBean>
}
