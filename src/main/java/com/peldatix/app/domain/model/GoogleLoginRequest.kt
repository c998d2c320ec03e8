/*
 * Pairs a Google ID token with optional country, locale and time-zone values, all null by default.
 */
package com.peldatix.app.domain.model

data class GoogleLoginRequest(
    val idToken: String,
    val countryCode: String? = null,
    val simCountry: String? = null,
    val networkCountry: String? = null,
    val deviceLocale: String? = null,
    val timeZone: String? = null
)
