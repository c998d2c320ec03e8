/*
 * Holds per-country display data: code, flag, two names, currency code and symbol, and exchange
 * rate.
 */
package com.peldatix.app.presentation.product

data class MallCountryConfig(
    val countryCode: String,
    val flag: String,
    val nameAr: String,
    val nameEn: String,
    val currencyCode: String,
    val currencySymbol: String,
    val exchangeRate: Double
)
