// Stand-in for the classes RxHttp's annotation processor generates into e.common.config
// (RxHttp, BaseRxHttp, RxHttpNoBodyParam, RxHttpFormParam); the work is done in rxhttp.*.
package e.common.config

import java.io.File
import okhttp3.OkHttpClient
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.converter.GsonConverter
import rxhttp.wrapper.param.Param
import rxhttp.wrapper.param.RxHttpRequest

object RxHttp {
    fun init(client: OkHttpClient) = RxHttpPlugins.init(client)
    fun setDebug(debug: Boolean) { RxHttpPlugins.debug = debug }
    fun setConverter(converter: GsonConverter) { RxHttpPlugins.converter = converter }
    fun get(url: String) = RxHttpNoBodyParam(Param.get(url))
    fun postForm(url: String) = RxHttpFormParam(Param.postForm(url))
}

open class BaseRxHttp(param: Param) : RxHttpRequest(param)

class RxHttpNoBodyParam(param: Param) : BaseRxHttp(param) {
    fun add(key: String, value: Any?) = apply { param.add(key, value) }
}

class RxHttpFormParam(param: Param) : BaseRxHttp(param) {
    fun add(key: String, value: Any?) = apply { param.add(key, value) }
    fun addFile(key: String, file: File) = apply { param.addFile(key, file) }
    fun setAssemblyEnabled(enabled: Boolean) = apply { param.setAssemblyEnabled(enabled) }
}
