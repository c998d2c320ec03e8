/*
 * Builds a progress message naming the color option whose images are uploading, in Arabic or
 * English by isRtl, and writes it to the shared upload status state.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal fun showColorUploadingStatus(
    isRtl: Boolean,
    color: ColorSwatchItem,
    uploadStatusText: MutableState<String?>
) {
    // The color name follows the same language choice as the message text.
    val colorName = if (isRtl) color.nameAr else color.nameEn
    setUploadStatusText(
        uploadStatusText,
        buildString {
            append(if (isRtl) "جاري رفع صور خيار اللون: " else "Uploading images for ")
            append(colorName)
            append("...")
        }
    )
}
