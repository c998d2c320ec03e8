/*
 * Suspend block, matching a LaunchedEffect body, that hides the swipe hint once the pager leaves
 * page zero and records that it was seen.
 */
package com.peldatix.app.presentation.product

import android.content.SharedPreferences
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Hides the swipe hint once the user has swiped past the first page.
 */
internal class SwipeTutorialOnPageChange(
    private val pagerState: PagerState,
    private val sharedPrefs: SharedPreferences,
    private val showSwipeTutorial: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(
        t: CoroutineScope
    ) {
        // Checking the flag too skips rewriting the preference on later page changes once the hint
        // is gone.
        if (pagerState.currentPage > 0 && showSwipeTutorial.value) {
            showSwipeTutorial.value = false
            sharedPrefs.edit().putBoolean("has_seen_swipe_hint", true).apply()
        }
    }
}
