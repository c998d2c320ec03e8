/*
 * Writes a camera bitmap to a JPEG in the app cache directory. On success it sends that file as a
 * chat message on the main thread. On any failure it logs the error and shows a toast instead.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveCameraPreview(
    context: Context,
    bmp: Bitmap,
    isSellerMode: Boolean,
    myUserId: Long,
    effectiveCustomerId: Long,
    messages: SnapshotStateList<LiveInstantMessage>,
    coroutineScope: CoroutineScope,
    inputMessageDelegate: MutableState<String>,
    listState: LazyListState,
    effectiveSellerId: Long?,
    contextProductId: Long?,
    jwtToken: String?,
    activeSessionIdDelegate: MutableState<Long?>,
    targetPartyFallbackId: Long,
    isConversationBlockedDelegate: MutableState<Boolean>
) {
    try {
        val cacheDir = context.cacheDir
        // The millisecond timestamp keeps successive snapshots from overwriting each other, unless
        // two land in the same millisecond.
        val file = File(cacheDir, "camera_snap_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { out ->
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, out)
            out.flush()
        }
        // Sending touches Compose snapshot state and UI objects, so it runs on the main dispatcher
        // whatever thread the caller used.
        withContext(Dispatchers.Main) {
            cameraPreviewSendMessage(
                file, isSellerMode, myUserId, effectiveCustomerId, messages,
                coroutineScope, inputMessageDelegate, listState, effectiveSellerId,
                contextProductId, jwtToken, activeSessionIdDelegate, context,
                targetPartyFallbackId, isConversationBlockedDelegate
            )
        }
    } catch (e: Exception) {
        // This catch also covers exceptions thrown while sending, not only while saving.
        e.printStackTrace()
        withContext(Dispatchers.Main) { showCameraSaveFailure(context, e) }
    }
}
