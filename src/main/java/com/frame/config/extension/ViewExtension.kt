package com.frame.config.extension

import android.app.Activity
import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback

/**
 * Navigates and finishes [activity] once the target opens, or once an interceptor has taken the
 * navigation elsewhere.
 */
fun Postcard.navigationAndFinish(activity: Activity) {
    navigation(activity, object : NavCallback() {
        override fun onArrival(postcard: Postcard?) {
            activity.runOnUiThread { activity.finish() }
        }

        override fun onInterrupt(postcard: Postcard?) {
            activity.runOnUiThread { activity.finish() }
        }
    })
}

/**
 * VISIBLE when [show], otherwise GONE.
 */
fun View.visible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}
