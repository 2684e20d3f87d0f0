// Stand-in for RxHttp's rxhttp.RxHttpPlugins (RxHttp 2.x, RxJava3 flavour): the global client,
// converter, debug switch and param-assembly hook shared by every generated RxHttp class.
package rxhttp

import com.google.gson.Gson
import okhttp3.OkHttpClient
import rxhttp.wrapper.converter.GsonConverter
import rxhttp.wrapper.param.Param

object RxHttpPlugins {
    @Volatile private var okClient: OkHttpClient? = null
    @Volatile internal var converter: GsonConverter = GsonConverter.create(Gson())
    @Volatile internal var debug = false
    @Volatile internal var onParamAssembly: ((Param) -> Param)? = null

    internal val client: OkHttpClient
        get() = okClient ?: synchronized(this) { okClient ?: OkHttpClient().also { okClient = it } }

    internal fun init(client: OkHttpClient) {
        okClient = client
    }

    /** Runs on every request's param before it is sent, unless the request turned assembly off. */
    fun setOnParamAssembly(onParamAssembly: (Param) -> Param) {
        this.onParamAssembly = onParamAssembly
    }
}
