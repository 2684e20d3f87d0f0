/*
 * Singleton wrapper over one private SharedPreferences file, with a typed getter and a saveParam
 * overload for each of String, Int, Long and Boolean. Saves use apply(), which updates memory at
 * once and writes to disk later.
 */
package com.frame.core.code.storage

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils
import com.frame.core.code.application.APPManager

/**
 * The app's key-value store; read a key back with the getter of the type it was saved with.
 */
class PreferenceUtils private constructor() {

    /**
     * Looked up again on every access, from APPManager.application when set and otherwise from
     * Utils.getApp(). The lookup does not cache the SharedPreferences object itself.
     */
    private val preferences: SharedPreferences
        get() = (APPManager.application ?: Utils.getApp()).getSharedPreferences(FILE, Context.MODE_PRIVATE)

    /**
     * The elvis covers a null stored value. Because putString(key, null) removes the key, a later
     * read returns defValue.
     */
    fun getStringParam(key: String, defValue: String = ""): String = preferences.getString(key, defValue) ?: defValue

    fun getIntParam(key: String, defValue: Int = 0): Int = preferences.getInt(key, defValue)

    fun getLongParam(key: String, defValue: Long = 0L): Long = preferences.getLong(key, defValue)

    fun getBooleanParam(key: String, defValue: Boolean = false): Boolean = preferences.getBoolean(key, defValue)

    /**
     * Reading a key with a getter of another type than the one it was saved with throws
     * ClassCastException.
     */
    fun saveParam(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun saveParam(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun saveParam(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    fun saveParam(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun clear() = preferences.edit().clear().apply()

    companion object {
        private const val FILE = "frame_preferences"
        private val instance = PreferenceUtils()

        @JvmStatic
        fun getInstance(): PreferenceUtils = instance
    }
}
