/*
 * Lists crop aspect ratio choices, each with Arabic and English labels and an optional
 * width-to-height ratio.
 */
package com.peldatix.app.presentation.vendor

// ---------------------------------------------------------------------------
// Crop aspect ratio options
// ---------------------------------------------------------------------------
enum class CropAspectRatio(
    val labelAr: String,
    val labelEn: String,
    val ratio: Float?
) {
    SQUARE_1_1("1:1 مربع", "1:1 Square", 1f),
    /**
     * The ratio is width over height, so 4:5 gives 0.8 and 16:9 gives about 1.78.
     */
    PORTRAIT_4_5("4:5 طولي", "4:5 Portrait", 4f / 5f),
    PORTRAIT_3_4("3:4 كلاسيك", "3:4 Classic", 3f / 4f),
    LANDSCAPE_16_9("16:9 عريض", "16:9 Landscape", 16f / 9f),
    ORIGINAL("الأصلية / حر", "Original / Free", null)
}
