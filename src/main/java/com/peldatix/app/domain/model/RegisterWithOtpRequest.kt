/*
 * Bundles registration data sent together with a one-time code; the phone, country, locale and
 * time zone fields default to null, so callers may leave them out.
 */
package com.peldatix.app.domain.model

data class RegisterWithOtpRequest(
    val email: String,
    val otp: String,
    val firstName: String,
    val lastName: String,
    val password: String,
    val phoneNumber: String? = null,
    val countryCode: String? = null,
    val simCountry: String? = null,
    val networkCountry: String? = null,
    val deviceLocale: String? = null,
    val timeZone: String? = null
)
