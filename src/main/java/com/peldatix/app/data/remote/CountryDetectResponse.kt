/*
 * Holds a country-detection result: only countryCode is required, and every language, currency,
 * tax, region and confidence field may be null when absent.
 */
package com.peldatix.app.data.remote

data class CountryDetectResponse(
    val countryCode: String,
    val countryName: String? = null,
    val nativeName: String? = null,
    val flagEmoji: String? = null,
    val defaultLanguage: String? = null,
    val defaultCurrency: String? = null,
    val supportedLanguages: List<String>? = null,
    val taxPercentage: Double? = null,
    val region: String? = null,
    val callingCode: String? = null,
    val confidenceScore: Double? = null
)
