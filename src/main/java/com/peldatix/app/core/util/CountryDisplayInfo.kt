/*
 * Holds one country's ISO code, English and Arabic names, dial code and flag.
 */
package com.peldatix.app.core.util

data class CountryDisplayInfo(val isoCode: String, val nameEn: String, val nameAr: String, val dialCode: String, val flagEmoji: String)
