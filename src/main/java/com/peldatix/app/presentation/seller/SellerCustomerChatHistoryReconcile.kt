/*
 * Feeds each server message, in list order, through reconcileIncomingMessage against the shared
 * message list, passing false as its last argument.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope

suspend fun reconcileServerMessages(
    serverMsgs: List<LiveInstantMessage>,
    messages: SnapshotStateList<LiveInstantMessage>,
    listState: LazyListState,
    coroutineScope: CoroutineScope
) {
    for (sMsg in serverMsgs) {
        reconcileIncomingMessage(messages, listState, coroutineScope, sMsg, false)
    }
}
