// Stand-in for DialogXSample's ReplyDialog listener (com.kongzue.dialogx.replydialog.interfaces):
// receives the typed reply.
package com.kongzue.dialogx.replydialog.interfaces

import android.view.View

fun interface OnReplyButtonClickListener {
    fun onClick(view: View, replyText: String)
}
