// Stand-in for RxHttp's rxhttp.wrapper.converter.GsonConverter: turns a response body into the
// requested type with the given Gson.
package rxhttp.wrapper.converter

import com.google.gson.Gson
import java.io.IOException
import java.lang.reflect.Type

class GsonConverter private constructor(private val gson: Gson) {

    fun <T> convert(body: String, type: Type): T {
        val value: T? = gson.fromJson(body, type)
        return value ?: throw IOException("empty response body")
    }

    companion object {
        fun create(gson: Gson) = GsonConverter(gson)
    }
}
