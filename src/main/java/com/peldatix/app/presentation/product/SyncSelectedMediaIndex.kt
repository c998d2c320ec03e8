package com.peldatix.app.presentation.product

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps the selected media index in step with the pager's current page.
 */
internal class SyncSelectedMediaIndex(
    private val pagerState: PagerState,
    private val selectedMediaIndex: MutableState<Int>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(
        t: CoroutineScope
    ) {
        // Writes only when the page differs, so readers of selectedMediaIndex are not invalidated
        // by a repeated value.
        if (selectedMediaIndex.value != pagerState.currentPage) {
            selectedMediaIndex.value = pagerState.currentPage
        }
    }
}
