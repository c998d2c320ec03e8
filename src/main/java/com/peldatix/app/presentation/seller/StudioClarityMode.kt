/*
 * Fixed set of four modes, each pairing an Arabic label with an emoji icon.
 */
package com.peldatix.app.presentation.seller

enum class StudioClarityMode(val labelAr: String, val iconEmoji: String) {
    BEAUTY("جمال ونقاء فائق ✨", "✨"),
    SHARPNESS("دقة المجوهرات والمنتجات 💎", "💎"),
    WARM("إضاءة استوديو دافئة 🌟", "🌟"),
    NATURAL("كاميرا طبيعية ناصعة 📷", "📷")
}
