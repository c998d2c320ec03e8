/*
 * Writes a localized gallery upload progress message to the shared upload status state.
 */
package com.peldatix.app.presentation.vendor

import android.net.Uri

import androidx.compose.runtime.MutableState

internal fun showGalleryUploadingStatus(
    isRtl: Boolean,
    selectedGalleryUris: MutableState<List<Uri>>,
    uploadStatusText: MutableState<String?>
) {
    // Only the Arabic text includes the count of selected gallery URIs; for example, three
    // selected images give (3). The English text has no count.
    val uploadingText = if (isRtl) {
        "جاري رفع صور المعرض (${readSelectedGalleryUris(selectedGalleryUris).size})..."
    } else {
        "Uploading gallery images..."
    }

    setUploadStatusText(uploadStatusText, uploadingText)
}
