package com.peldatix.app.presentation.seller

import com.peldatix.app.resolveCurrencyForCountry

/**
 * الهوية الجغرافية التجارية للبائع:
 * - [primaryCountryCode]: الدولة الأم للمتجر — مصدر العملة عند غياب [primaryCurrency].
 * - [marketScope]: نطاق الخدمة — الافتراضي LOCAL.
 * - [additionalMarkets]: أسواق إضافية يضيفها البائع (إن وُجدت).
 */
data class SellerProfileState(
    val sellerId: String = "",
    val storeId: String = "",

    val storeName: String = "",
    val sellerName: String = "",
    val username: String = "",
    val bio: String = "",
    val businessDescription: String = "",

    val profilePhotoUrl: String? = null,
    val coverPhotoUrl: String? = null,

    // ── الموقع الجغرافي التجاري — الافتراضي السعودية ──
    val location: String = "المملكة العربية السعودية",
    val primaryCountryCode: String = "SA",
    val primaryCountryName: String = "المملكة العربية السعودية",
    val primaryCountryEmoji: String = "🇸🇦",

    // ── العملة الأساسية للمتجر؛ إن تُركت فارغة تُشتق من الدولة الأم (انظر resolvedCurrency) ──
    val primaryCurrency: String = "",

    // ── نطاق الخدمة التجاري ──
    val marketScope: String = "LOCAL",
    val additionalMarkets: List<String> = emptyList(),
    val marketsServed: List<String> = listOf("SA", "AE", "KW", "QA", "SO", "OM"),
    val languages: List<String> = listOf("العربية", "English"),

    val businessCategory: String = "متجر فاخر معتمد",
    val websiteUrl: String = "",
    val businessEmail: String? = null,

    val rating: Double = 5.0,
    val reviewCount: Int = 0,
    val followersCount: Int = 0,

    val isVerified: Boolean = true,
    val voiceCallsEnabled: Boolean = true,
    val videoCallsEnabled: Boolean = true,

    val callPermission: String = "CUSTOMERS_WITH_ORDERS_ONLY"
) {
    /** العملة الأساسية المعتمدة — تلقائية من الدولة الأم إن لم تُحفظ صراحة. */
    val resolvedCurrency: String
        get() = primaryCurrency.ifBlank { resolveCurrencyForCountry(primaryCountryCode) }
}
