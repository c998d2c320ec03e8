/*
 * Works out which country the device is probably in and returns it with display data.
 * harvestTelemetry reads the SIM and network country codes from TelephonyManager, then the default
 * locale and time zone, and takes the first signal present in a fixed order, falling back to "SA".
 * The chosen code is looked up in COUNTRY_MAP. A code outside that table gets a generated entry
 * with the locale's display name, a bare "+" dial code and a globe emoji. getCountryInfo does the
 * same table lookup for a code the caller supplies.
 */
package com.peldatix.app.core.util

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale
import java.util.TimeZone

object DeviceCountryTelemetryUtil {
    /**
     * Keyed by upper-case two-letter ISO codes; both lookups upper-case their key first, so
     * entries must stay upper-case.
     */
    private val COUNTRY_MAP = mapOf(
        "YE" to CountryDisplayInfo("YE", "Yemen", "اليمن", "+967", "🇾🇪"),
        "SA" to CountryDisplayInfo("SA", "Saudi Arabia", "السعودية", "+966", "🇸🇦"),
        "AE" to CountryDisplayInfo("AE", "United Arab Emirates", "الإمارات", "+971", "🇦🇪"),
        "KW" to CountryDisplayInfo("KW", "Kuwait", "الكويت", "+965", "🇰🇼"),
        "QA" to CountryDisplayInfo("QA", "Qatar", "قطر", "+974", "🇶🇦"),
        "BH" to CountryDisplayInfo("BH", "Bahrain", "البحرين", "+973", "🇧🇭"),
        "OM" to CountryDisplayInfo("OM", "Oman", "عُمان", "+968", "🇴🇲"),
        "EG" to CountryDisplayInfo("EG", "Egypt", "مصر", "+20", "🇪🇬"),
        "JO" to CountryDisplayInfo("JO", "Jordan", "الأردن", "+962", "🇯🇴"),
        "IQ" to CountryDisplayInfo("IQ", "Iraq", "العراق", "+964", "🇮🇶"),
        "LB" to CountryDisplayInfo("LB", "Lebanon", "لبنان", "+961", "🇱🇧"),
        "SY" to CountryDisplayInfo("SY", "Syria", "سوريا", "+963", "🇸🇾"),
        "SD" to CountryDisplayInfo("SD", "Sudan", "السودان", "+249", "🇸🇩"),
        "LY" to CountryDisplayInfo("LY", "Libya", "ليبيا", "+218", "🇱🇾"),
        "TN" to CountryDisplayInfo("TN", "Tunisia", "تونس", "+216", "🇹🇳"),
        "DZ" to CountryDisplayInfo("DZ", "Algeria", "الجزائر", "+213", "🇩🇿"),
        "MA" to CountryDisplayInfo("MA", "Morocco", "المغرب", "+212", "🇲🇦"),
        "TR" to CountryDisplayInfo("TR", "Turkey", "تركيا", "+90", "🇹🇷"),
        "US" to CountryDisplayInfo("US", "United States", "أمريكا", "+1", "🇺🇸"),
        "GB" to CountryDisplayInfo("GB", "United Kingdom", "بريطانيا", "+44", "🇬🇧")
    )

    /**
     * Matches only exact time-zone IDs; any ID not listed gives null, and resolution moves on to
     * the locale. US has no entry, so it can come only from the SIM, the network or the locale.
     */
    private val TIMEZONE_TO_COUNTRY = mapOf(
        "Asia/Aden" to "YE",
        "Asia/Riyadh" to "SA",
        "Asia/Dubai" to "AE",
        "Asia/Kuwait" to "KW",
        "Asia/Qatar" to "QA",
        "Asia/Bahrain" to "BH",
        "Asia/Muscat" to "OM",
        "Africa/Cairo" to "EG",
        "Asia/Amman" to "JO",
        "Asia/Baghdad" to "IQ",
        "Asia/Beirut" to "LB",
        "Asia/Damascus" to "SY",
        "Africa/Khartoum" to "SD",
        "Africa/Tripoli" to "LY",
        "Africa/Tunis" to "TN",
        "Africa/Algiers" to "DZ",
        "Africa/Casablanca" to "MA",
        "Europe/Istanbul" to "TR",
        "Europe/London" to "GB"
    )

    fun harvestTelemetry(context: Context): DeviceTelemetryPayload {
        var simCountryIso: String? = null
        var networkCountryIso: String? = null

        try {
            // The safe cast leaves tm null if the service is missing or of another type, so both
            // telephony codes stay null.
            val tm = context.getSystemService(android.content.Context.TELEPHONY_SERVICE) as? TelephonyManager
            tm?.let {
                // SIM and network country codes from the telephony service
                val sim: String? = it.simCountryIso
                // Only two-character codes are kept, upper-cased with Locale.US so the result does
                // not depend on the device language; "ye" becomes "YE".
                if (!sim.isNullOrBlank() && sim.length == 2) {
                    simCountryIso = sim.uppercase(Locale.US)
                }
                val net: String? = it.networkCountryIso
                if (!net.isNullOrBlank() && net.length == 2) {
                    networkCountryIso = net.uppercase(Locale.US)
                }
            }
        } catch (e: Exception) {
            // Telephony errors are ignored
        }

        // System locale and timezone signals
        val activeLocale = Locale.getDefault()
        val localeCountry = activeLocale.country?.takeIf { it.length == 2 }?.uppercase(Locale.US)
        // Built from the raw locale fields, giving for example "ar_YE", or "en_" when the locale
        // has no country.
        val localeFull = "${activeLocale.language}_${activeLocale.country}"

        val timezoneId = TimeZone.getDefault().id
        val timezoneCountry = TIMEZONE_TO_COUNTRY[timezoneId]

        // Resolve countryIso via strict priority: simIso > networkIso > timezoneCountry > localeCountry > fallback
        val resolvedIso = simCountryIso ?: networkCountryIso ?: timezoneCountry ?: localeCountry ?: "SA"

        // The placeholder name is resolvedIso's display country, and is resolvedIso only when
        // that name is blank.
        val resolvedInfo = COUNTRY_MAP[resolvedIso] ?: run {
            val nameFallback = Locale("", resolvedIso).displayCountry.ifBlank { resolvedIso }
            CountryDisplayInfo(resolvedIso, nameFallback, nameFallback, "+", "🌍")
        }

        // deviceLocale carries the language_country string, not the resolved code.
        return DeviceTelemetryPayload(
            simCountry = simCountryIso,
            networkCountry = networkCountryIso,
            deviceLocale = localeFull,
            timeZone = timezoneId,
            resolvedCountry = resolvedInfo
        )
    }

    fun getCountryInfo(isoCode: String): CountryDisplayInfo {
        // Unlike the table entries, the fallback keeps the caller's original text as both names,
        // so getCountryInfo("fr") gives isoCode "FR" with names "fr".
        return COUNTRY_MAP[isoCode.uppercase(Locale.US)] ?: CountryDisplayInfo(isoCode.uppercase(Locale.US), isoCode, isoCode, "+", "🌍")
    }
}
