/*
 * Sends a picture file as a chat message by delegating everything to sendMessage. The function
 * adds only a fixed caption text and the file's absolute path, passed by name as localImagePath.
 * Conversation state, scope and token are handed over exactly as the caller supplied them.
 */
package com.peldatix.app.presentation.seller

import android.content.Context

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import java.io.File

import kotlinx.coroutines.CoroutineScope

/**
 * Nullable inputs such as effectiveSellerId, contextProductId and jwtToken are passed on without
 * null checks, so sendMessage decides how null is handled. The file is not opened here, so its
 * size and existence are not checked before sending.
 */
fun sendPicture(
    file: File, isSellerMode: Boolean, myUserId: Long, effectiveCustomerId: Long,
    messages: SnapshotStateList<LiveInstantMessage>,
    coroutineScope: CoroutineScope,
    inputMessage: MutableState<String>, listState: LazyListState,
    effectiveSellerId: Long?, contextProductId: Long?, jwtToken: String?,
    activeSessionId: MutableState<Long?>, context: Context,
    targetPartyFallbackId: Long, isConversationBlocked: MutableState<Boolean>
) { sendMessage(isSellerMode, myUserId, effectiveCustomerId, messages, coroutineScope, 
    inputMessage, listState, effectiveSellerId, contextProductId, jwtToken, activeSessionId, 
    context, targetPartyFallbackId, isConversationBlocked, 
    "\uD83D\uDCF7 \u0635\u0648\u0631\u0629 \u0645\u0644\u062a\u0642\u0637\u0629 \u0628\u0627\u0644\u0643\u0627\u0645\u064a\u0631\u0627", 
    localImagePath = file.absolutePath) }
