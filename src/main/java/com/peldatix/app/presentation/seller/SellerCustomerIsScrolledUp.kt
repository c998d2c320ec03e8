package com.peldatix.app.presentation.seller

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class SellerCustomerIsScrolledUp(
    private val listState: LazyListState,
    private val messages: SnapshotStateList<LiveInstantMessage>
) : Function0<Boolean> {

    override fun invoke(
        
    ): Boolean {

        val canScroll = listState.canScrollForward
        // Example: with 10 messages and first visible index 8, the result is 2, so only
        // canScrollForward decides.
        val remainingItems = messages.size - listState.firstVisibleItemIndex
        // The chat counts as scrolled up when
        // 1. more than three items lie from the first visible one to the end,
        // OR
        // 2. the list can still scroll forward (down).
        return remainingItems > 3 || canScroll


    }
}
