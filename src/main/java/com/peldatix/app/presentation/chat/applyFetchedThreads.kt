/*
 * Stores freshly parsed threads into shared state only when they differ from the held ones, then
 * ends loading.
 */
package com.peldatix.app.presentation.chat

import androidx.compose.runtime.MutableState
import com.peldatix.app.presentation.seller.SellerMessageThread

internal fun applyFetchedThreads(
    parsedThreads: List<SellerMessageThread>,
    threads: MutableState<List<SellerMessageThread>>,
    isLoading: MutableState<Boolean>
) {
    // Compares threads pairwise by position on four fields, so the same threads in another order
    // count as changed, while differences in any other field are ignored.
    val hasChanged = threads.value.size != parsedThreads.size || threads.value.zip(parsedThreads).any { (old, thread) ->
        old.sessionId != thread.sessionId ||
                old.lastMessage != thread.lastMessage ||
                old.unreadCount != thread.unreadCount ||
                old.isBlocked != thread.isBlocked
    }

    if (hasChanged) {
        threads.value = parsedThreads
    }

    // Loading ends whether or not the list was replaced.
    isLoading.value = false
}
