package com.frame.config.bean

/**
 * The reply envelope: code "200" means success, otherwise message says why.
 */
open class BaseBean {
    var code: String? = null
    var message: String? = null

    override fun toString(): String = "BaseBean(code=$code, message=$message)"
}
