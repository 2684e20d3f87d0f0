// Stand-in for RxHttp's rxhttp.wrapper.parse.Parser and SimpleParser: read an OkHttp response into
// a type; SimpleParser takes the type from its anonymous subclass's generic superclass (like
// Gson's TypeToken) or from its constructor.
package rxhttp.wrapper.parse

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Response
import rxhttp.RxHttpPlugins

interface Parser<T> {
    fun onParse(response: Response): T
}

abstract class SimpleParser<T> : Parser<T> {
    val type: Type

    constructor() {
        val superclass = javaClass.genericSuperclass
        type = (superclass as? ParameterizedType)?.actualTypeArguments?.get(0)
            ?: throw IllegalStateException("SimpleParser needs a type argument: $superclass")
    }

    constructor(type: Type) {
        this.type = type
    }

    @Suppress("UNCHECKED_CAST")
    override fun onParse(response: Response): T {
        val body = response.body?.string().orEmpty()
        if (!response.isSuccessful) {
            throw IOException("HTTP ${response.code} ${response.message} (${response.request.url})")
        }
        if (type == String::class.java) return body as T
        return RxHttpPlugins.converter.convert(body, type)
    }
}
