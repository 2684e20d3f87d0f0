/*
 * Runs an action at once when agreement is already given, and otherwise asks for it first through
 * AgreementDialog.
 */
package com.frame.config.utils

import android.content.Context
import lib.common.dialog.XPopup

object CheckAgreementUtil {

    fun check(context: Context, agree: Boolean?, routePath: String, link: String, bloke: () -> Unit) {
        // Null counts as not agreed.
        if (agree == true) {
            bloke()
        } else {
            XPopup.Builder(context).isDestroyOnDismiss(true).isRequestFocus(false).dismissOnTouchOutside(false)
                    .asCustom(AgreementDialog(context, routePath, link, bloke)).show()
        }
    }
}
