/*
 * String extensions that use the receiver as a preference key, reading or writing typed values
 * through the PreferenceUtils singleton. From Java they are static methods of StoreValueKt, with
 * the key as the first argument.
 */
@file:JvmName("StoreValueKt")

package e.common.config.value

import com.frame.core.code.storage.PreferenceUtils

fun String.getIntValue(): Int = PreferenceUtils.getInstance().getIntParam(this)
fun String.getStringValue(): String = PreferenceUtils.getInstance().getStringParam(this)
fun String.getLongValue(): Long = PreferenceUtils.getInstance().getLongParam(this)
fun String.getBooleanValue(): Boolean = PreferenceUtils.getInstance().getBooleanParam(this)


/**
 * The argument's type picks the overload, so key.setValue(5L) saves a Long.
 */
fun String.setValue(value: Int) = PreferenceUtils.getInstance().saveParam(this, value)
fun String.setValue(value: String) = PreferenceUtils.getInstance().saveParam(this, value)
fun String.setValue(value: Long) = PreferenceUtils.getInstance().saveParam(this, value)
fun String.setValue(value: Boolean) = PreferenceUtils.getInstance().saveParam(this, value)
