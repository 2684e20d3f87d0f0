package com.frame.core.code.compliance

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils
import com.frame.core.code.application.APPManager

/**
 * Privacy consent, kept in its own preferences file so that clearing the user's data on logout
 * does not ask for consent again.
 */
object ComplianceHelper {

    private const val FILE = "frame_compliance"
    private const val KEY_AUTHORIZED = "privacy_authorized"

    private val preferences: SharedPreferences
        get() = (APPManager.application ?: Utils.getApp()).getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun isAuthorized(): Boolean = preferences.getBoolean(KEY_AUTHORIZED, false)

    fun setAuthorized(authorized: Boolean) {
        preferences.edit().putBoolean(KEY_AUTHORIZED, authorized).apply()
    }
}
