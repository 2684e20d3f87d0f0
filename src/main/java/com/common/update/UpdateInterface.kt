package com.common.update

/** Continues the app after the update step. */
fun interface UpdateInterface {
    fun onNext()
}
