/*
 * Holds raw country signals (SIM and network may be null) plus the resolved country.
 */
package com.peldatix.app.core.util

data class DeviceTelemetryPayload(
    val simCountry: String?,
    val networkCountry: String?,
    val deviceLocale: String,
    val timeZone: String,
    val resolvedCountry: CountryDisplayInfo
)
