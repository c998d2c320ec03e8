package com.peldatix.app.data.remote

/**
 * Data Transfer Objects
 */
data class CountryDetectRequest(
    val ip: String? = null,
    val simCountry: String? = null,
    val mcc: String? = null,
    val networkCountry: String? = null,
    val deviceLocale: String? = null,
    val timeZone: String? = null
)
