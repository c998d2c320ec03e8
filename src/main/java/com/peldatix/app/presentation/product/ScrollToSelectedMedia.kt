/*
 * Animates the pager to selectedMediaIndex only when that index differs from the current page and
 * is below mediaItems.size. For example, with 3 items an index of 3 is ignored. It suspends, so it
 * must run in a coroutine.
 */
package com.peldatix.app.presentation.product

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

internal suspend fun ScrollToSelectedMedia(
    pagerState: PagerState,
    selectedMediaIndex: MutableState<Int>,
    mediaItems: List<Pair<String, Boolean>>
) {
    if (pagerState.currentPage != selectedMediaIndex.value && selectedMediaIndex.value < mediaItems.size) {
        pagerState.animateScrollToPage(selectedMediaIndex.value)
    }
}
