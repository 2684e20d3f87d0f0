/*
 * Adds Kotlin helpers on top of RxHttp: typed parsers that turn a request into an Observable of an
 * object, list or map, a suspending await for the first emission, and an upload hook that relays
 * each progress callback into a coroutine.
 */
package com.common.goods

import io.reactivex.rxjava3.core.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import rxhttp.wrapper.entity.Progress
import rxhttp.wrapper.parse.SimpleParser

/**
 * The anonymous subclass keeps T's full generic type, including List or Map arguments, available
 * at runtime for the parser.
 */
inline fun <reified T> BaseRxHttp.asClass(): Observable<T> = asParser(object : SimpleParser<T>() {})
inline fun <reified T> BaseRxHttp.asList(): Observable<List<T>> = asParser(object : SimpleParser<List<T>>() {})
inline fun <reified K, reified V> BaseRxHttp.asMap(): Observable<Map<K, V>> = asParser(object : SimpleParser<Map<K, V>>() {})


internal suspend fun <T> Observable<T>.await(): T = suspendCancellableCoroutine { cont ->
    val disposable = take(1).subscribe(
        {
            cont.resume(it)
        }, {
            cont.resumeWithException(it)
        }
    )
    // If the awaiting coroutine is cancelled, the Rx subscription is disposed.
    cont.invokeOnCancellation { disposable.dispose() }
}

fun RxHttpFormParam.upload(coroutine: CoroutineScope, progress: suspend (Progress) -> Unit): RxHttpFormParam {
    param.setProgressCallback { currentProgress, currentSize, totalSize ->
        coroutine.launch { progress(Progress(currentProgress, currentSize, totalSize)) }
    }
    return this
}
