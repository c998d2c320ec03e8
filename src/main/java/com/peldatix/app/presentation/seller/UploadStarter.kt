/*
 * Starts a video upload when invoked as a no-argument callback, but only if both a video Uri and a
 * product are selected. It first resets the shared Compose states to a 5% "preparing" status on
 * the calling thread. It then runs performVideoUpload on the IO dispatcher. Progress and success
 * are handed to UploadProgressHandler and UploadResultHandler, which are given the same scope and
 * states. Errors are written back on the Main dispatcher.
 */
package com.peldatix.app.presentation.seller

import kotlinx.coroutines.launch

class UploadStarter(
        private val isRtl: Boolean,
        private val coroutineScope: kotlinx.coroutines.CoroutineScope,
        private val selectedVideoUri: androidx.compose.runtime.MutableState<android.net.Uri?>,
        private val selectedProduct: androidx.compose.runtime.MutableState<SellerProductItem?>,
        private val isUploading: androidx.compose.runtime.MutableState<Boolean>,
        private val errorMessage: androidx.compose.runtime.MutableState<String?>,
        private val uploadProgress: androidx.compose.runtime.MutableState<Float>,
        private val uploadProgressPercent: androidx.compose.runtime.MutableState<Int>,
        private val uploadStatusMessage: androidx.compose.runtime.MutableState<String>,
        private val context: android.content.Context,
        private val jwtToken: String,
        private val userId: Long,
        private val videoTitle: androidx.compose.runtime.MutableState<String>,
        private val videoThumbnailBitmap: androidx.compose.runtime.MutableState<android.graphics.Bitmap?>,
        private val onUploadSuccess: (SellerVideoItem) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Both selections are required. If either is missing, the call returns without touching
        // any state.
        if (selectedVideoUri.value != null && selectedProduct.value != null) {
            isUploading.value = true
            errorMessage.value = null
            // Progress starts at 0.05f, matching the 5 in the percent state, so the indicator
            // shows movement before the first progress callback arrives.
            uploadProgress.value = 0.05f
            uploadProgressPercent.value = 5
            uploadStatusMessage.value =
                    if (isRtl) "جاري تجهيز بيانات الفيديو..." else "Preparing media stream..."

            // The upload call runs off the main thread. The selected Uri, product, title and
            // thumbnail are read inside this coroutine, after the launch, rather than at the
            // moment of the click.
            coroutineScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                // A blank title falls back to the product name, and the thumbnail is passed even
                // when it is null.
                performVideoUpload(
                        context = context,
                        videoUri = selectedVideoUri.value!!,
                        productId = selectedProduct.value!!.id,
                        productName = selectedProduct.value!!.name,
                        title = videoTitle.value.ifBlank { selectedProduct.value!!.name },
                        thumbnail = videoThumbnailBitmap.value,
                        jwtToken = jwtToken,
                        userId = userId,
                        onProgress =
                                UploadProgressHandler(
                                        coroutineScope = coroutineScope,
                                        uploadProgress = uploadProgress,
                                        uploadProgressPercent = uploadProgressPercent,
                                        uploadStatusMessage = uploadStatusMessage
                                ),
                        onSuccess =
                                UploadResultHandler(
                                        coroutineScope = coroutineScope,
                                        context = context,
                                        isRtl = isRtl,
                                        onUploadSuccess = onUploadSuccess,
                                        isUploading = isUploading
                                ),
                        onError = { err ->
                            coroutineScope.launch(kotlinx.coroutines.Dispatchers.Main) {
                                // Clearing isUploading ends the busy state. Both writes happen on
                                // the Main dispatcher, where Compose observes these states.
                                isUploading.value = false
                                errorMessage.value = err
                            }
                        }
                )
            }
        }
    }
}
