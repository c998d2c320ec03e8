/*
 * Writes a localized cover upload progress message to the shared status state; the Arabic wording
 * also mentions compression.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal fun showCoverUploadingStatus(
    isRtl: Boolean,
    uploadStatusText: MutableState<String?>
) {
    setUploadStatusText(
        uploadStatusText,
        if (isRtl) "جاري ضغط ورفع صورة الغلاف بأعلى جودة..." else "Uploading cover image..."
    )
}
