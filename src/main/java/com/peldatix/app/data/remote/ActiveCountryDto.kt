/*
 * Holds one country with its default currency and language; the flag and native name may be
 * absent.
 */
package com.peldatix.app.data.remote

data class ActiveCountryDto(
    val countryCode: String,
    val countryName: String,
    val defaultCurrency: String,
    val defaultLanguage: String,
    val flagEmoji: String? = null,
    val nativeName: String? = null
)
