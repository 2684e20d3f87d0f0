// Stand-in for RxHttp's rxhttp.wrapper.param.Param (NoBodyParam/FormParam): one request's method,
// URL, parameters and files, built into an OkHttp request (query string for GET, form-urlencoded
// for POST, multipart once a file is added, with upload progress).
package rxhttp.wrapper.param

import java.io.File
import java.net.URLConnection
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import rxhttp.RxHttpPlugins

class Param private constructor(val method: String, val url: String) {
    private val params = ArrayList<Pair<String, Any?>>()
    private val files = ArrayList<Pair<String, File>>()
    private var assemblyEnabled = true
    private var assembled = false
    private var progressCallback: ((Int, Long, Long) -> Unit)? = null

    fun add(key: String, value: Any?): Param = apply { params.add(key to value) }

    fun addFile(key: String, file: File): Param = apply { files.add(key to file) }

    fun setAssemblyEnabled(enabled: Boolean): Param = apply { assemblyEnabled = enabled }

    /** Upload progress of a multipart body: percent, bytes written, total bytes. */
    fun setProgressCallback(callback: (progress: Int, currentSize: Long, totalSize: Long) -> Unit): Param =
        apply { progressCallback = callback }

    @Synchronized
    internal fun buildRequest(): Request {
        if (assemblyEnabled && !assembled) {
            assembled = true
            RxHttpPlugins.onParamAssembly?.invoke(this)
        }
        if (method == "GET") {
            val httpUrl = url.toHttpUrl().newBuilder()
            params.forEach { (key, value) -> httpUrl.addQueryParameter(key, value?.toString()) }
            return Request.Builder().url(httpUrl.build()).get().build()
        }
        val body: RequestBody = if (files.isEmpty()) {
            FormBody.Builder().apply { params.forEach { (key, value) -> add(key, value?.toString().orEmpty()) } }.build()
        } else {
            MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                params.forEach { (key, value) -> addFormDataPart(key, value?.toString().orEmpty()) }
                files.forEach { (key, file) ->
                    val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
                    addFormDataPart(key, file.name, file.asRequestBody(type.toMediaTypeOrNull()))
                }
            }.build()
        }
        val callback = progressCallback
        return Request.Builder().url(url).post(if (callback == null) body else ProgressBody(body, callback)).build()
    }

    override fun toString() = "$method $url $params${if (files.isEmpty()) "" else " files=$files"}"

    private class ProgressBody(val body: RequestBody, val callback: (Int, Long, Long) -> Unit) : RequestBody() {
        override fun contentType() = body.contentType()
        override fun contentLength() = body.contentLength()
        override fun writeTo(sink: BufferedSink) {
            val total = contentLength()
            var written = 0L
            var lastPercent = -1
            val counting = object : ForwardingSink(sink) {
                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    written += byteCount
                    val percent = if (total > 0) (written * 100 / total).toInt() else 0
                    if (percent > lastPercent) {
                        lastPercent = percent
                        callback(percent, written, total)
                    }
                }
            }.buffer()
            body.writeTo(counting)
            counting.flush()
        }
    }

    companion object {
        fun get(url: String) = Param("GET", url)
        fun postForm(url: String) = Param("POST", url)
    }
}
