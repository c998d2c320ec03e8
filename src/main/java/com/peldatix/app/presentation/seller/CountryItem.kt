package com.peldatix.app.presentation.seller

// ─── Data Models ──────────────────────────────────────────────────────────────
data class CountryItem(
    val code: String,
    val nameEn: String,
    val nameNative: String,
    val flagEmoji: String,
    val defaultCurrency: String,
    val defaultLanguage: String,
    val region: String,
    val taxPercentage: Double = 0.0
)
