/*
 * Turns a saved camera image file into a chat message by forwarding to sendMessage. It passes
 * every context and state argument through unchanged. It adds a fixed Arabic caption as the text
 * and the file's absolute path as the local image.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import android.content.Context
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal fun cameraPreviewSendMessage(
    file: File,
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
    context: Context,
    targetPartyFallbackId: Long,
    isConversationBlockedDelegate: MutableState<Boolean>
) {
    // The delegate parameters are passed under shorter names: inputMessage, activeSessionId and
    // isConversationBlocked. sendMessage therefore reads and writes the same state objects the
    // caller owns. The caption is always the same literal, whatever is in the input field.
    sendMessage(
        isSellerMode = isSellerMode,
        myUserId = myUserId,
        effectiveCustomerId = effectiveCustomerId,
        messages = messages,
        coroutineScope = coroutineScope,
        inputMessage = inputMessageDelegate,
        listState = listState,
        effectiveSellerId = effectiveSellerId,
        contextProductId = contextProductId,
        jwtToken = jwtToken,
        activeSessionId = activeSessionIdDelegate,
        context = context,
        targetPartyFallbackId = targetPartyFallbackId,
        isConversationBlocked = isConversationBlockedDelegate,
        message = "📷 صورة ملتقطة بالكاميرا",
        localImagePath = file.absolutePath
    )
}
