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
        // Example: with 10 list items and last visible index 7, the result is 2, so only
        // canScrollForward decides.
        val layoutInfo = listState.layoutInfo
        val remainingItems = layoutInfo.totalItemsCount - 1 - (layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0)
        // The chat counts as scrolled up when
        // 1. more than three items lie after the last visible one,
        // OR
        // 2. the list can still scroll forward (down).
        return remainingItems > 3 || canScroll


    }
}
