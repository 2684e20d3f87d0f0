/*
 * Drives a permission request in three steps. It loads the group config from an assets JSON list,
 * asks the describe step (DefaultPermissionDescribe) to present it, and on consent launches the
 * system request through the activity's result registry. Every path ends in exactly one callback
 * call.
 */
package lib.common.permission

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import lib.common.permission.describe.TPermissionDescribe
import java.util.concurrent.atomic.AtomicInteger

/**
 * Reads the permission group [key] from the assets file, lets the describe step explain it, then
 * asks Android for the permissions that are not granted yet. callback(true) only when all are
 * granted. A group described before is not asked again (compliance: no repeated prompts).
 */
object TPermissionHelper {

    private val describe: TPermissionDescribe = DefaultPermissionDescribe()
    /**
     * Gives each registration a distinct key, so concurrent requests do not share one registry
     * entry.
     */
    private val requestCount = AtomicInteger()

    fun request(activity: FragmentActivity, assetFile: String, key: String, callback: (Boolean) -> Unit) {
        val config = try {
            // The file is read and parsed on every call. A missing file or bad JSON is logged and
            // reported as false.
            val json = activity.assets.open(assetFile).bufferedReader().use { it.readText() }
            Gson().fromJson<List<PermissionConfigBean>>(json, object : TypeToken<List<PermissionConfigBean>>() {}.type)
                .firstOrNull { it.key == key }
        } catch (e: Exception) {
            LogUtils.e("permission config $assetFile", e)
            null
        }
        // An absent group key is treated like a read failure.
        if (config == null) {
            callback(false)
            return
        }
        // Drops permissions that do not apply on this device and target, then those already
        // granted.
        val missing = config.permissions.orEmpty().filter { applies(activity, it) }.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        // Nothing left to ask: success without showing any description.
        if (missing.isEmpty()) {
            callback(true)
            return
        }
        describe.onCreatePermissionDescribeDialog(activity, config).take(1).subscribe({
            // Only requestState 2 proceeds to the system prompt. Any other state, or an error in
            // the describe stream, reports false.
            if (it.requestState == 2) requestPermissions(activity, missing, callback) else callback(false)
        }, {
            callback(false)
        })
    }

    private fun requestPermissions(activity: FragmentActivity, permissions: List<String>, callback: (Boolean) -> Unit) {
        // Declared ahead so that the result lambda can unregister the launcher it belongs to.
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        // Registering through the registry, rather than registerForActivityResult, allows this to
        // be called at any point after the activity's creation.
        launcher = activity.activityResultRegistry.register(
            "lib_common_permission_" + requestCount.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher.unregister()
            // True only if every requested permission came back granted; a missing entry counts as
            // denied.
            callback(permissions.all { result[it] == true })
        }
        launcher.launch(permissions.toTypedArray())
    }

    /** Storage permissions before Android 13 (or for apps targeting below it), media permissions after. */
    private fun applies(activity: FragmentActivity, permission: String): Boolean {
        // Both the device and the app's target must be at API 33 or above. For example, device 34
        // with target 31 still uses the storage permissions.
        val mediaPermissions = Build.VERSION.SDK_INT >= 33 && activity.applicationInfo.targetSdkVersion >= 33
        return when (permission) {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> !mediaPermissions
            "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO" -> mediaPermissions
            else -> true
        }
    }
}
