// Stand-in for drake spannable's com.drake.spannable.span.ColorSpan: a text colour span.
package com.drake.spannable.span

import android.graphics.Color
import android.text.style.ForegroundColorSpan

class ColorSpan(color: String) : ForegroundColorSpan(Color.parseColor(color))
