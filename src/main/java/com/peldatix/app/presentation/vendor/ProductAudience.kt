/*
 * Lists product audiences with bilingual labels, and each value string matches its constant name.
 */
package com.peldatix.app.presentation.vendor

enum class ProductAudience(val value: String, val labelAr: String, val labelEn: String) {
    RETAIL("RETAIL", "تجزئة (متاح للمتسوقين الأفراد)", "Retail (Shoppers)"),
    WHOLESALE("WHOLESALE", "جملة وتوريد فقط (محمي للتجار)", "Wholesale Only"),
    BOTH("BOTH", "تجزئة وجملة معاً", "Retail & Wholesale")
}
