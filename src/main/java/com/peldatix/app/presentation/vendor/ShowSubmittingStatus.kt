/*
 * Writes a localized message to the shared status state while the product is sent for review.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal fun showSubmittingStatus(
    isRtl: Boolean,
    uploadStatusText: MutableState<String?>
) {
    setUploadStatusText(
        uploadStatusText,
        if (isRtl) "جاري إرسال المنتج للمراجعة والاعتماد..." else "Submitting to review moderation..."
    )
}
