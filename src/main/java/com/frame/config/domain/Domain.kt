package com.frame.config.domain

import e.common.config.DOMAIN_VALUE

/**
 * Joins the app's API host with a path; a full URL is returned unchanged.
 */
fun splicingDomain(path: String): String =
    if (path.startsWith("http://") || path.startsWith("https://")) path else DOMAIN_VALUE.trimEnd('/') + "/" + path.trimStart('/')

@JvmName("splicingDomainOf")
fun String.splicingDomain(): String = splicingDomain(this)
