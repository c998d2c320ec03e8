/*
 * Hands a newly received live message to reconcileIncomingMessage together with the message list,
 * its scroll state and the scope to launch work in.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.reconcileLiveMessage(liveMsg: LiveInstantMessage, messages: SnapshotStateList<LiveInstantMessage>, listState: LazyListState, coroutineScope: CoroutineScope) {
    reconcileIncomingMessage(
        messages = messages,
        listState = listState,
        coroutineScope = coroutineScope,
        liveMsg = liveMsg
    )
}
