package com.frame.config.extensions

import com.kongzue.dialogx.dialogs.WaitDialog

/**
 * Runs [block] once the wait/tip dialog has been dismissed.
 */
fun WaitDialog.dismiss(block: () -> Unit) {
    onDismiss { block() }
}
