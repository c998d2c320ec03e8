/*
 * Downscales and re-encodes a camera photo as a JPEG in the app cache, then hands the new file to
 * sendCompressedPicture. If no bitmap can be decoded, or any exception is thrown, the original
 * file goes to sendPicture instead. Every other argument is passed through unchanged to whichever
 * send helper runs.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Comprime la imagen de la cámara asíncronamente y lanza el envío.
 */
private suspend fun sendCameraPicture(
    file: File,
    context: Context,
    isSellerMode: Boolean,
    myUserId: Long,
    effectiveCustomerId: Long,
    messages: androidx.compose.runtime.snapshots.SnapshotStateList<LiveInstantMessage>,
    coroutineScope: kotlinx.coroutines.CoroutineScope,
    inputMessage: androidx.compose.runtime.MutableState<String>,
    listState: androidx.compose.foundation.lazy.LazyListState,
    effectiveSellerId: Long?,
    contextProductId: Long?,
    jwtToken: String?,
    activeSessionId: androidx.compose.runtime.MutableState<Long?>,
    targetPartyFallbackId: Long,
    isConversationBlocked: androidx.compose.runtime.MutableState<Boolean>
) {
    try {
        // This first pass reads only the image dimensions and allocates no pixels, so the sample
        // size can be chosen before the real decode.
        val opts = android.graphics.BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(file.absolutePath, opts)
        val maxDim = 1920
        var sampleSize = 1
        // The sample size doubles until both sides fit within 1920. For example, a 4000x3000 photo
        // needs 4, because 2000 is still above 1920, so it decodes at 1000x750.
        while (opts.outWidth / sampleSize > maxDim || opts.outHeight / sampleSize > maxDim) {
            sampleSize *= 2
        }
        val decodeOpts = BitmapFactory.Options().apply {
            inSampleSize = sampleSize
            // RGB_565 uses two bytes per pixel and drops alpha, which the JPEG output would not
            // keep anyway.
            inPreferredConfig = Bitmap.Config.RGB_565
        }
        val bmp = BitmapFactory.decodeFile(file.absolutePath, decodeOpts)
        if (bmp != null) {
            // The millisecond timestamp gives each snapshot its own file name in the cache
            // directory.
            val compressedFile = File(context.cacheDir, "camera_snap_${System.currentTimeMillis()}.jpg")
            FileOutputStream(compressedFile).use { out ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 85, out)
                out.flush()
            }
            // The send helpers receive Compose state holders such as messages, inputMessage and
            // listState, so they are called on the main dispatcher.
            withContext(Dispatchers.Main) {
                sendCompressedPicture(
                    compressedFile, isSellerMode, myUserId, effectiveCustomerId, messages, coroutineScope, inputMessage, listState, effectiveSellerId, contextProductId, jwtToken, activeSessionId, context, targetPartyFallbackId, isConversationBlocked
                )
            }
        } else {
            // A null bitmap means the file could not be decoded, so the uncompressed original is
            // sent as it is.
            withContext(Dispatchers.Main) {
                sendPicture(
                    file, isSellerMode, myUserId, effectiveCustomerId, messages, coroutineScope, inputMessage, listState, effectiveSellerId, contextProductId, jwtToken, activeSessionId, context, targetPartyFallbackId, isConversationBlocked
                )
            }
        }
    } catch (e: Exception) {
        // A failure while decoding or writing the JPEG falls back to sending the original file.
        withContext(Dispatchers.Main) {
            sendPicture(
                file, isSellerMode, myUserId, effectiveCustomerId, messages, coroutineScope, inputMessage, listState, effectiveSellerId, contextProductId, jwtToken, activeSessionId, context, targetPartyFallbackId, isConversationBlocked
            )
        }
    }
}
