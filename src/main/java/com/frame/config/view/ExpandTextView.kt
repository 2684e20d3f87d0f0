package com.frame.config.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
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
        val starts = if (width > 0) lineStarts(full, width.toFloat()) else emptyList()
        if (starts.size <= FOLDED_LINES) {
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
            val start = starts[FOLDED_LINES - 1]
            val line = full.substring(start, starts[FOLDED_LINES]).trimEnd('\n')
            val fits = fit(line, 0, line.length, width - paint.measureText(EXPAND))
            SpannableStringBuilder(full, 0, start + fits).append(action(EXPAND))
        }
    }

    /** Where the first FOLDED_LINES + 1 lines start when [text] wraps at [width] (breaks at "\n" too). */
    private fun lineStarts(text: String, width: Float): List<Int> {
        val starts = ArrayList<Int>()
        var i = 0
        while (i < text.length && starts.size <= FOLDED_LINES) {
            starts.add(i)
            val end = text.indexOf('\n', i).let { if (it < 0) text.length else it }
            val n = fit(text, i, end, width).coerceAtLeast(1)
            i = if (i + n >= end) end + 1 else i + n
        }
        return starts
    }

    /** How many chars of [text] from [start] (before [end]) fit in [width]. */
    private fun fit(text: String, start: Int, end: Int, width: Float): Int {
        var n = 0
        while (start + n < end && paint.measureText(text, start, start + n + 1) <= width) n++
        return n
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
