// Stand-in for the shared part of the classes RxHttp's annotation processor generates (BaseRxHttp):
// runs the request through the global OkHttp client when the Observable is subscribed, on the
// subscribing thread (callers choose it with subscribeOn/observeOn), and parses the body.
package rxhttp.wrapper.param

import android.util.Log
import io.reactivex.rxjava3.core.Observable
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.parse.Parser
import rxhttp.wrapper.parse.SimpleParser

abstract class RxHttpRequest(val param: Param) {

    fun <T> asClass(type: Class<T>): Observable<T> = asParser(object : SimpleParser<T>(type) {})

    fun <T> asParser(parser: Parser<T>): Observable<T> = Observable.create { emitter ->
        try {
            val request = param.buildRequest()
            if (RxHttpPlugins.debug) Log.d(TAG, "--> $param")
            val call = RxHttpPlugins.client.newCall(request)
            emitter.setCancellable(call::cancel)
            val value = call.execute().use { response ->
                if (RxHttpPlugins.debug) Log.d(TAG, "<-- ${response.code} ${request.url}")
                parser.onParse(response)
            }
            emitter.onNext(value)
            emitter.onComplete()
        } catch (e: Throwable) {
            if (RxHttpPlugins.debug) Log.d(TAG, "<-- failed ${param.url}: $e")
            emitter.tryOnError(e)
        }
    }

    private companion object {
        const val TAG = "RxHttp"
    }
}
