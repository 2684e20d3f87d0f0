// Stand-in for the classes RxHttp's annotation processor generates into com.common.goods
// (RxHttp, BaseRxHttp, RxHttpNoBodyParam, RxHttpFormParam); the work is done in rxhttp.*.
package com.common.goods

import rxhttp.wrapper.param.Param
import rxhttp.wrapper.param.RxHttpRequest

object RxHttp {
    fun get(url: String) = RxHttpNoBodyParam(Param.get(url))
}

open class BaseRxHttp(param: Param) : RxHttpRequest(param)

class RxHttpNoBodyParam(param: Param) : BaseRxHttp(param) {
    fun add(key: String, value: Any?) = apply { param.add(key, value) }
}

class RxHttpFormParam(param: Param) : BaseRxHttp(param)
