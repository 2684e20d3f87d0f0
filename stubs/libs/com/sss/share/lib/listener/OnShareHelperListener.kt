// Stand-in for the WeChat share library's com.sss.share.lib.listener.OnShareHelperListener.
package com.sss.share.lib.listener

interface OnShareHelperListener {
    fun onStart()
    fun onComplete()
    fun onCancel()
    fun onError(errorCode: Int, errorMessage: String)
}
