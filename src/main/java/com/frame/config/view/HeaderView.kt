package com.frame.config.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.frame.config.R

/**
 * A title bar: left image and text, centre title, right text. A tap on the left side finishes the
 * hosting activity unless [onLeftClick] says otherwise; a click listener set on the bar itself
 * takes taps on sides that have no block of their own.
 */
class HeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val left = LinearLayout(context)
    private val leftImage = ImageView(context)
    private val leftText = textView(15f)
    private val centerText = textView(17f).apply { typeface = Typeface.DEFAULT_BOLD }
    private val rightText = textView(15f)
    private var leftBlock: (() -> Unit)? = null
    private var rightBlock: (() -> Unit)? = null

    init {
        minimumHeight = dp(48)
        left.apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(12), 0, dp(12), 0)
            addView(leftImage, LinearLayout.LayoutParams(WRAP, WRAP))
            addView(leftText)
            setOnClickListener { onLeftTap() }
        }
        addView(left, FrameLayout.LayoutParams(WRAP, MATCH, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(centerText, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER))
        rightText.setPadding(dp(12), 0, dp(12), 0)
        rightText.setOnClickListener { onRightTap() }
        addView(rightText, FrameLayout.LayoutParams(WRAP, MATCH, Gravity.END or Gravity.CENTER_VERTICAL))

        val a = context.obtainStyledAttributes(attrs, R.styleable.HeaderView)
        setText(centerText, a.getString(R.styleable.HeaderView_centerText))
        initLeftText(a.getString(R.styleable.HeaderView_leftText).orEmpty())
        setText(rightText, a.getString(R.styleable.HeaderView_rightText))
        initLeftImage(a.getResourceId(R.styleable.HeaderView_leftImage, 0))
        a.recycle()
    }

    fun onLeftClick(block: () -> Unit) {
        leftBlock = block
        refreshLeft()
    }

    fun onRightClick(block: () -> Unit) {
        rightBlock = block
    }

    fun initLeftText(text: String) {
        setText(leftText, text)
        refreshLeft()
    }

    fun initRightText(text: String) = setText(rightText, text)

    fun initLeftImage(@DrawableRes resId: Int) {
        if (resId == 0) {
            leftImage.setImageDrawable(null)
            leftImage.visibility = View.GONE
        } else {
            leftImage.setImageResource(resId)
            leftImage.visibility = View.VISIBLE
        }
        refreshLeft()
    }

    /**
     * The left side takes taps only while it shows something or has a block.
     */
    private fun refreshLeft() {
        val shown = leftImage.visibility == View.VISIBLE || leftText.visibility == View.VISIBLE
        left.visibility = if (shown || leftBlock != null) View.VISIBLE else View.GONE
    }

    private fun onLeftTap() {
        val block = leftBlock
        when {
            block != null -> block()
            hasOnClickListeners() -> performClick()
            else -> activity()?.finish()
        }
    }

    private fun onRightTap() {
        val block = rightBlock
        if (block != null) block() else if (hasOnClickListeners()) performClick()
    }

    private fun activity(): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    private fun setText(view: TextView, text: String?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun textView(sizeSp: Float) = TextView(context).apply {
        textSize = sizeSp
        setTextColor(Color.parseColor("#333333"))
        gravity = Gravity.CENTER_VERTICAL
        maxLines = 1
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}

private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
