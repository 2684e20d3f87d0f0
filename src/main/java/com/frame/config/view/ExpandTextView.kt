package com.frame.config.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text that folds to [FOLDED_LINES] lines at the given width, with a tap toggling between the
 * folded and the full text.
 */
class ExpandTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun interface OnExpandTextListener {
        fun onExpand(open: Boolean)
    }

    private var showWidth = 0
    private var listener: OnExpandTextListener? = null

    var isOpen: Boolean = false
        @JvmName("changeOpen") set(value) {
            field = value
            render()
        }

    var content: String? = null
        @JvmName("changeContent") set(value) {
            field = value
            render()
        }

    fun setOpen(open: Boolean) {
        isOpen = open
    }

    fun setContent(text: String?) {
        content = text
    }

    fun setShowWidth(width: Int) {
        showWidth = width
        render()
    }

    fun setOnExpandCallback(l: OnExpandTextListener) {
        listener = l
    }

    private fun render() {
        val full = content.orEmpty()
        val width = showWidth - paddingLeft - paddingRight
        val layout = if (width > 0) StaticLayout.Builder.obtain(full, 0, full.length, paint, width).build() else null
        if (layout == null || layout.lineCount <= FOLDED_LINES) {
            setOnClickListener(null)
            isClickable = false
            text = full
            return
        }
        setOnClickListener {
            isOpen = !isOpen
            listener?.onExpand(isOpen)
        }
        text = if (isOpen) {
            SpannableStringBuilder(full).append(action(FOLD))
        } else {
            val start = layout.getLineStart(FOLDED_LINES - 1)
            val line = full.substring(start, layout.getLineEnd(FOLDED_LINES - 1)).trimEnd('\n')
            val fits = paint.breakText(line, true, width - paint.measureText(EXPAND), null)
            SpannableStringBuilder(full, 0, start + fits).append(action(EXPAND))
        }
    }

    private fun action(label: String) = SpannableStringBuilder(label).apply {
        setSpan(ForegroundColorSpan(Color.parseColor("#1ABC9C")), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private companion object {
        const val FOLDED_LINES = 3
        const val EXPAND = "…展开"
        const val FOLD = " 收起"
    }
}
