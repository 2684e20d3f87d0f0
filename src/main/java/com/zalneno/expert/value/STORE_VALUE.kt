/*
 * Holds two string constants whose values equal their own names.
 */
package com.zalneno.expert.value

object STORE_VALUE {
    const val PRIVACY_AGREEMENT_CONFIG = "PRIVACY_AGREEMENT_CONFIG"
    const val PRIVACY_AGREEMENT_KEY = "PRIVACY_AGREEMENT_KEY"

}
