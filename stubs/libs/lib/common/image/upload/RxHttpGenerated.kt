// Stand-in for the classes RxHttp's annotation processor generates into lib.common.image.upload
// (RxHttp, BaseRxHttp, RxHttpFormParam); the work is done in rxhttp.*.
package lib.common.image.upload

import java.io.File
import rxhttp.wrapper.param.Param
import rxhttp.wrapper.param.RxHttpRequest

object RxHttp {
    fun postForm(url: String) = RxHttpFormParam(Param.postForm(url))
}

open class BaseRxHttp(param: Param) : RxHttpRequest(param)

class RxHttpFormParam(param: Param) : BaseRxHttp(param) {
    fun addFile(key: String, file: File) = apply { param.addFile(key, file) }
}
