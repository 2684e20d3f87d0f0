package com.frame.config.extension

import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonParseException
import com.rxjava.rxlife.ObservableLife
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.core.Observable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Ties the subscription to [owner]: it is disposed when the owner is destroyed.
 */
fun <T : Any> Observable<T>.bindView(owner: LifecycleOwner): ObservableLife<T> = to(RxLife.to(owner))

@JvmName("bindObservable")
fun <T : Any> bindView(observable: Observable<T>, owner: LifecycleOwner): ObservableLife<T> = observable.bindView(owner)

/**
 * The text shown to the user for a failed request.
 */
fun Throwable.errorMessage(): String = when (this) {
    is UnknownHostException, is ConnectException -> "网络连接失败，请检查网络"
    is SocketTimeoutException -> "网络连接超时，请稍后重试"
    is JsonParseException -> "数据解析错误"
    else -> message?.takeIf { it.isNotBlank() } ?: "请求失败，请稍后重试"
}

@JvmName("errorMessageOf")
fun errorMessage(e: Throwable): String = e.errorMessage()
