/*
 * Records the metadata of a picked video into shared Compose states when called with its name,
 * size text, duration in seconds and optional thumbnail. It also proposes a default title from the
 * selected product, but only when no title has been entered yet.
 */
package com.peldatix.app.presentation.seller

class VideoPickedHandler(
        private val isRtl: Boolean,
        private val videoFileName: androidx.compose.runtime.MutableState<String>,
        private val videoFileSizeMb: androidx.compose.runtime.MutableState<String>,
        private val videoDurationSec: androidx.compose.runtime.MutableState<Int>,
        private val videoThumbnailBitmap: androidx.compose.runtime.MutableState<android.graphics.Bitmap?>,
        private val videoTitle: androidx.compose.runtime.MutableState<String>,
        private val selectedProduct: androidx.compose.runtime.MutableState<SellerProductItem?>
) : (String, String, Int, android.graphics.Bitmap?) -> Unit {
    override fun invoke(name: String, sizeMb: String, duration: Int, thumb: android.graphics.Bitmap?) {
        videoFileName.value = name
        videoFileSizeMb.value = sizeMb
        videoDurationSec.value = duration
        videoThumbnailBitmap.value = thumb
        // An existing non-blank title is kept. Without a selected product no default is set, so a
        // later pick made after choosing a product can still fill the title.
        if (videoTitle.value.isBlank() && selectedProduct.value != null) {
            videoTitle.value =
                    if (isRtl) "استعراض: " + selectedProduct.value?.name
                    else "Review: " + selectedProduct.value?.name
        }
    }
}
