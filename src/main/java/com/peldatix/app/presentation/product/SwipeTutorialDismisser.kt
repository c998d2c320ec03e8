package com.peldatix.app.presentation.product

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Hides the swipe hint after a few seconds and remembers that it was seen.
 */
internal class SwipeTutorialDismisser(
    private val sharedPrefs: SharedPreferences,
    private val showSwipeTutorial: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(
        t: CoroutineScope
    ) {
        if (showSwipeTutorial.value) {
            // Runs only while the hint shows; after four seconds it hides it and stores the flag
            // SwipeTutorialOnPageChange also writes.
            delay(4000L)
            showSwipeTutorial.value = false
            sharedPrefs.edit().putBoolean("has_seen_swipe_hint", true).apply()
        }
    }
}
