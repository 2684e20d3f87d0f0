package com.frame.config.adapter

/**
 * An item a banner can show through [DefaultBannerAdapter].
 */
interface DefaultBannerDataContract {
    fun imageUrl(): String
}
