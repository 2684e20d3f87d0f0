// Stand-in for DialogXSample's ReplyDialog (com.kongzue.dialogx.replydialog, not in DialogX core):
// a reply box built on DialogX's InputDialog.
package com.kongzue.dialogx.replydialog

import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener
import com.kongzue.dialogx.replydialog.interfaces.OnReplyButtonClickListener

class ReplyDialog private constructor() {
    private var title: CharSequence? = null
    private var replyButtonText: CharSequence = "回复"
    private var contentHint: String? = null

    fun setTitle(title: CharSequence?) = apply { this.title = title }

    fun setReplyButtonText(text: CharSequence) = apply { replyButtonText = text }

    fun setContentHint(hint: String?) = apply { contentHint = hint }

    fun show(listener: OnReplyButtonClickListener) {
        InputDialog(title, null, replyButtonText, "取消", "")
            .setInputHintText(contentHint)
            .setOkButton(OnInputDialogButtonClickListener<InputDialog> { _, view, inputStr ->
                listener.onClick(view, inputStr.orEmpty())
                false
            })
            .show()
    }

    companion object {
        @JvmStatic
        fun build() = ReplyDialog()
    }
}
