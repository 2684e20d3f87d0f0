/*
 * Shows a centered confirmation popup whose notice text carries a tinted, tappable agreement link.
 * Tapping the link opens routePath through ARouter with link as its url, the yes button closes the
 * popup and then runs bloke, and the no button only closes it.
 */
package com.frame.config.utils

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.frame.config.R
import lib.common.dialog.core.CenterPopupView

/**
 * bloke is held until the user taps yes; the no button never runs it.
 */
class AgreementDialog(context: Context, var routePath: String, var link: String, var bloke: () -> Unit) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_check_agreement

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_no).setOnClickListener {
            dialog.dismiss()
        }
        findViewById<TextView>(R.id.tv_yes).setOnClickListener {
            dialog.dismiss()
            bloke()
        }
        val text = findViewById<TextView>(R.id.tv_notice).text.toString()
        val spannableString: SpannableString = SpannableString(text)

        // Characters 6 through 13 of the notice get the color and the click span below, because
        // the end index 14 is exclusive; the notice text must be at least 14 characters long or
        // setSpan throws.
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#1ABC9C")), 6, 14, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ARouter.getInstance().build(routePath).withString("title", "用户服务协议")
                    .withString("url", link).navigation()
            }
        }, 6, 14, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_notice).text = spannableString
        // Required so the ClickableSpan receives taps
        findViewById<TextView>(R.id.tv_notice).movementMethod = LinkMovementMethod.getInstance()
    }
}
