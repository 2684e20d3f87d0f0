/*
 * Adds coroutine and typed-parsing helpers to RxHttp. Observables can be awaited, upload progress
 * is relayed into a coroutine scope, and reified generics build parsers for objects, lists and
 * maps.
 */
package e.common.config

import io.reactivex.rxjava3.core.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import rxhttp.wrapper.entity.Progress
import rxhttp.wrapper.parse.SimpleParser

suspend fun <T> Observable<T>.await(): T = suspendCancellableCoroutine { continuation ->
    val disposable = take(1).subscribe({ continuation.resume(it) }, { continuation.resumeWithException(it) })
    continuation.invokeOnCancellation { disposable.dispose() }
}

inline fun <reified T> BaseRxHttp.asClass(): Observable<T> = asParser(object : SimpleParser<T>() {})

fun RxHttpFormParam.upload(coroutine: CoroutineScope, progress: suspend (Progress) -> Unit): RxHttpFormParam {
    // Each progress event launches a new coroutine in the given scope.
    param.setProgressCallback { percent, currentSize, totalSize -> coroutine.launch { progress(Progress(percent, currentSize, totalSize)) } }
    return this
}

inline fun <reified T> BaseRxHttp.asList(): Observable<List<T>> {
    return asParser(object : SimpleParser<List<T>>() {})
}

inline fun <reified K, reified V> BaseRxHttp.asMap(): Observable<Map<K, V>> {
    return asParser(object : SimpleParser<Map<K, V>>() {})
}
