/*
 * Writes a localized message to the shared status state while the product video uploads.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal fun showVideoUploadingStatus(
    isRtl: Boolean,
    uploadStatusText: MutableState<String?>
) {
    setUploadStatusText(
        uploadStatusText,
        if (isRtl) "جاري رفع ومعالجة فيديو المنتج..." else "Uploading product video..."
    )
}
