/*
 * Validates each picked image, compresses the valid ones and appends them to a Compose snapshot
 * list, in input order.
 */
package com.peldatix.app.presentation.vendor

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.peldatix.app.core.util.ImageProcessingUtil

/**
 * Validates and compresses each image [Uri] before it is added to [colorImages].
 */
suspend fun processColorImages(
    uris: List<Uri>,
    context: Context,
    colorImages: SnapshotStateList<Uri>
) {
    uris.forEach { imageUri ->
        val validation = ImageProcessingUtil.validateImage(context, imageUri)
        // Images that fail validation are skipped without being added.
        if (validation.isValid) {
            val result = ImageProcessingUtil.processAndCompressImage(
                context, imageUri, "color_img"
            )
            // If compression fails or gives no second value, the original Uri is added, so each
            // valid image adds one entry.
            result.getOrNull()?.second?.let { colorImages.add(it) }
                ?: colorImages.add(imageUri) // fallback to original
        }
    }
}
