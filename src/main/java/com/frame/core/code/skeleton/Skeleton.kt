/*
 * Swaps a clickable grey-on-white text placeholder in for a view to show loading, empty or error
 * text. The placeholder is kept in the view's tag, so later show calls reuse it and only change
 * its text and click action. hideSkeleton takes it out again.
 */
package com.frame.core.code.skeleton

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.frame.config.R

/**
 * A placeholder shown in a view's place: it takes the view's slot in its parent while the view is
 * GONE (or, for a view without parent, fills the view itself), and hideSkeleton gives the view
 * back its visibility. A null receiver (a view not found) is ignored.
 */
private class Skeleton(val view: TextView, val hiddenVisibility: Int?)

/**
 * Kept as a view tag, so each view has at most one placeholder and the placeholder lives as long
 * as the view does.
 */
private var View.skeleton: Skeleton?
    get() = getTag(R.id.frame_skeleton) as? Skeleton
    set(value) = setTag(R.id.frame_skeleton, value)

fun View?.showLoadSkeleton() {
    this?.showSkeleton("加载中…", null)
}

fun View?.showEmptySkeleton(text: String = "暂无数据", retry: (() -> Unit)? = null) {
    this?.showSkeleton(text, retry)
}

fun View?.showErrorSkeleton(errorText: String = "加载失败，点击重试", retry: (() -> Unit)? = null) {
    this?.showSkeleton(errorText, retry)
}

fun View?.hideSkeleton() {
    val view = this ?: return
    val shown = view.skeleton ?: return
    // Clears the tag first, so the next show call builds a new placeholder instead of reusing the
    // detached one.
    view.skeleton = null
    (shown.view.parent as? ViewGroup)?.removeView(shown.view)
    // Null in the ViewGroup case, where the view was never hidden, so its visibility is left
    // unchanged.
    shown.hiddenVisibility?.let { view.visibility = it }
}

private fun View.showSkeleton(text: String, retry: (() -> Unit)?) {
    // An existing placeholder is reused. When none can be made (no parent or layout params, and
    // not a ViewGroup), the call does nothing.
    val shown = skeleton ?: createSkeleton() ?: return
    shown.view.text = text
    // The listener is replaced on every show. With a null retry a tap does nothing, but the
    // placeholder still takes the tap.
    shown.view.setOnClickListener { retry?.invoke() }
}

private fun View.createSkeleton(): Skeleton? {
    val placeholder = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 15f
        setTextColor(Color.parseColor("#999999"))
        setBackgroundColor(Color.WHITE)
        // Clickable so that taps stop at the placeholder and do not reach the view beneath it.
        isClickable = true
    }
    val host = parent as? ViewGroup
    val params = layoutParams
    val created = when {
        host != null && params != null -> {
            // Copies the most specific params type, so that a LinearLayout weight or margins carry
            // over and the placeholder fills the same slot.
            val copy = when (params) {
                is LinearLayout.LayoutParams -> LinearLayout.LayoutParams(params)
                is FrameLayout.LayoutParams -> FrameLayout.LayoutParams(params)
                is ViewGroup.MarginLayoutParams -> ViewGroup.MarginLayoutParams(params)
                else -> ViewGroup.LayoutParams(params)
            }
            // Inserted at the view's own index. This puts the placeholder where the view was, and
            // the view is then set to GONE.
            host.addView(placeholder, host.indexOfChild(this), copy)
            // Stores the visibility from before GONE, so that a view that was INVISIBLE comes back
            // INVISIBLE on hide.
            Skeleton(placeholder, visibility).also { visibility = View.GONE }
        }
        // Case of a ViewGroup with no parent or no params: the placeholder becomes its last child
        // and fills it, and the view's visibility is never changed.
        this is ViewGroup -> {
            addView(placeholder, ViewGroup.LayoutParams(MATCH, MATCH))
            Skeleton(placeholder, null)
        }
        else -> return null
    }
    skeleton = created
    return created
}

private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
