package com.peldatix.app.presentation.checkout

/**
 * Each label comes as an Ar/En pair; by default a postal code is accepted but not required, and no
 * popular divisions are listed. The postal, city and street labels are the same for every country.
 */
data class SovereignCountry(
    val code: String,
    val nameAr: String,
    val nameEn: String,
    val flag: String,
    val phonePrefix: String,
    val currencyCode: String,
    val currencySymbolAr: String,
    val currencySymbolEn: String,
    val divisionLabelAr: String,
    val divisionLabelEn: String,
    val divisionPlaceholderAr: String,
    val divisionPlaceholderEn: String,
    val districtLabelAr: String,
    val districtLabelEn: String,
    val districtPlaceholderAr: String,
    val districtPlaceholderEn: String,
    val sampleCityAr: String,
    val sampleCityEn: String,
    val requiresPostalCode: Boolean = false,
    val supportsPostalCode: Boolean = true,
    val popularDivisionsAr: List<String> = emptyList(),
    val popularDivisionsEn: List<String> = emptyList(),
    val postalCodeLabelAr: String = "الرمز البريدي",
    val postalCodeLabelEn: String = "Postal Code",
    val postalCodeHint: String = "e.g. 12345",
    val cityLabel: Pair<String, String> = "المدينة" to "City",
    val streetLabel: Pair<String, String> = "الشارع والمنزل" to "Street & Building",
    val streetPlaceholder: Pair<String, String> = "10 شارع الثورة، شقة 3، الطابق الثاني" to "10 Revolution St, Apt 3, 2nd floor"
)
