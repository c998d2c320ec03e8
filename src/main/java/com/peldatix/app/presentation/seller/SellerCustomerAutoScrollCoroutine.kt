/*
 * Animates the chat list to its newest message and suspends until that scroll ends.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal suspend fun SellerCustomerAutoScrollCoroutine(
    messages: SnapshotStateList<LiveInstantMessage>,
    listState: LazyListState
) {
    // On an empty list, size - 1 would be -1, so no scroll is started.
    if (messages.isNotEmpty()) {
        listState.animateScrollToItem(messages.size - 1)
    }
}
