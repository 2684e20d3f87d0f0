// Stand-in for the push service client com.zalneno.push.PushHelper. The push service is outside:
// this records whether the app is registered for pushes.
package com.zalneno.push

import android.content.Context
import android.util.Log
import e.common.config.push.PushInfo

object PushHelper {
    @Volatile
    var registered = false
        private set

    fun register(context: Context, info: PushInfo) {
        registered = true
        Log.d("PushHelper", "registered ${context.packageName}")
    }

    fun unregisterPush(context: Context, info: PushInfo) {
        registered = false
        Log.d("PushHelper", "unregistered ${context.packageName}")
    }
}
