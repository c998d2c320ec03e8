/*
 * Turns a picked gallery image into a chat message by validating it, compressing it into a file,
 * and passing that file's path to sendMessage together with the conversation state. An invalid or
 * unprocessable image ends the flow with a long toast, and nothing is sent.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.peldatix.app.core.util.ImageProcessingUtil

// ── Helper: validate + compress gallery image, then send ─────────────────────

internal suspend fun sendGalleryImage(
    context: Context,
    uri: Uri,
    isSellerMode: Boolean,
    myUserId: Long,
    effectiveCustomerId: Long,
    messages: androidx.compose.runtime.snapshots.SnapshotStateList<LiveInstantMessage>,
    coroutineScope: kotlinx.coroutines.CoroutineScope,
    inputMessage: MutableState<String>,
    listState: androidx.compose.foundation.lazy.LazyListState,
    effectiveSellerId: Long?,
    contextProductId: Long?,
    jwtToken: String?,
    activeSessionId: MutableState<Long?>,
    targetPartyFallbackId: Long,
    isConversationBlocked: MutableState<Boolean>
) {
    // A failed check returns early, so no compression or send happens, and a fallback text is
    // shown when the validator gives no error message.
    val validation = ImageProcessingUtil.validateImage(context, uri)
    if (!validation.isValid) {
        android.widget.Toast.makeText(context, validation.errorMessage ?: "الصورة غير صالحة", android.widget.Toast.LENGTH_LONG).show()
        return
    }
    val result = ImageProcessingUtil.processAndCompressImage(context, uri, "chat_gallery")
    // Only the file from the success pair is used, and its absolute path becomes the local image
    // path, sent with a fixed caption.
    result.onSuccess { (file, _) ->
        sendMessage(
            isSellerMode = isSellerMode,
            myUserId = myUserId,
            effectiveCustomerId = effectiveCustomerId,
            messages = messages,
            coroutineScope = coroutineScope,
            inputMessage = inputMessage,
            listState = listState,
            effectiveSellerId = effectiveSellerId,
            contextProductId = contextProductId,
            jwtToken = jwtToken,
            activeSessionId = activeSessionId,
            context = context,
            targetPartyFallbackId = targetPartyFallbackId,
            isConversationBlocked = isConversationBlocked,
            message = "📷 صورة من المعرض",
            localImagePath = file.absolutePath
        )
    }
    // On a processing error, sendMessage is never called and only a toast with the exception text
    // appears.
    result.onFailure { e ->
        android.widget.Toast.makeText(context, "فشل معالجة الصورة: ${e.message}", android.widget.Toast.LENGTH_LONG).show()
    }
}
