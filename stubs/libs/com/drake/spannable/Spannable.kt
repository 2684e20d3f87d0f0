// Stand-in for drake spannable's com.drake.spannable extensions setSpan/addSpan: real spans on a
// SpannableStringBuilder.
package com.drake.spannable

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned

/** Sets [what] over the whole text. */
fun CharSequence.setSpan(what: Any?, flags: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE): CharSequence {
    val text = this as? Spannable ?: SpannableStringBuilder(this)
    if (what != null) text.setSpan(what, 0, text.length, flags)
    return text
}

/** Appends [text] carrying [what]. */
fun CharSequence.addSpan(text: CharSequence, what: Any? = null, flags: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE): CharSequence =
    (this as? SpannableStringBuilder ?: SpannableStringBuilder(this)).append(text.setSpan(what, flags))
