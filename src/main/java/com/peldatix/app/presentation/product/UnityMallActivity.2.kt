package com.peldatix.app.presentation.product

/**
 * Rates are fixed here, not fetched. US is 1.0, so every other rate is relative to it; for
 * example, 10 at SA's 3.75 gives 37.5.
 */
val availableMallCountries = listOf(
    MallCountryConfig("SA", "🇸🇦", "المملكة العربية السعودية", "Saudi Arabia", "SAR", "ر.س", 3.75),
    MallCountryConfig("AE", "🇦🇪", "الإمارات العربية المتحدة", "United Arab Emirates", "AED", "د.إ", 3.67),
    MallCountryConfig("KW", "🇰🇼", "دولة الكويت", "Kuwait", "KWD", "د.ك", 0.31),
    MallCountryConfig("QA", "🇶🇦", "دولة قطر", "Qatar", "QAR", "ر.ق", 3.64),
    MallCountryConfig("BH", "🇧🇭", "مملكة البحرين", "Bahrain", "BHD", "د.ب", 0.38),
    MallCountryConfig("OM", "🇴🇲", "سلطنة عمان", "Oman", "OMR", "ر.ع", 0.385),
    MallCountryConfig("EG", "🇪🇬", "جمهورية مصر العربية", "Egypt", "EGP", "ج.م", 48.5),
    MallCountryConfig("US", "🇺🇸", "الولايات المتحدة", "United States", "USD", "$", 1.0),
    MallCountryConfig("GB", "🇬🇧", "المملكة المتحدة", "United Kingdom", "GBP", "£", 0.79),
    MallCountryConfig("EU", "🇪🇺", "الاتحاد الأوروبي", "European Union", "EUR", "€", 0.92)
)
