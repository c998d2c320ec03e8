/*
 * Suspending action that animates the comments list back to its first item, using the comments
 * present when it runs.
 */
package com.peldatix.app.presentation.videofeed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

internal class ScrollCommentsToTop(
    private val listState: LazyListState,
    private val uiState: State<CommentsUiState>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An empty list has no item 0 to scroll to, so nothing happens.
        if (uiState.value.comments.isNotEmpty()) {
            listState.animateScrollToItem(0)
        }
    }
}
