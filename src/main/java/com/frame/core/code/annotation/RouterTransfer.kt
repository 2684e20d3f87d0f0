package com.frame.core.code.annotation

/**
 * Marks a screen whose route extras and services are injected by ARouter when it is created.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RouterTransfer(val onTransfer: Boolean = false)
