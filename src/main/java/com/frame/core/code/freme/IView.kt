/*
 * View contract: a LifecycleOwner whose request-start and request-error hooks default to doing
 * nothing.
 */
package com.frame.core.code.freme

import androidx.lifecycle.LifecycleOwner

interface IView : LifecycleOwner {

    fun onRequestStart() {}

    fun onRequestError(error: String) {}
}
