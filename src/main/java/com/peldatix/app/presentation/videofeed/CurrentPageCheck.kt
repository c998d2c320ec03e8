/*
 * Predicate that is true only while the pager's current page equals the fixed page index it holds.
 */
package com.peldatix.app.presentation.videofeed

import androidx.compose.foundation.pager.PagerState

internal class CurrentPageCheck(
    private val pagerState: PagerState,
    private val page: Int
) : () -> Boolean {

    override fun invoke(): Boolean {
        return pagerState.currentPage == page
    }
}
