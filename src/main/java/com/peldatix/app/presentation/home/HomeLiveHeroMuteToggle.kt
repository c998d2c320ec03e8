package com.peldatix.app.presentation.home

import androidx.compose.runtime.MutableState

/**
 * Flips the muted state on tap.
 */
private class HomeLiveHeroMuteToggle(
    private val isMutedDelegate: MutableState<Boolean>
) : () -> Unit {
    /**
     * Writing the state recomposes its readers; two taps restore the original value.
     */
    override fun invoke() { isMutedDelegate.value = !isMutedDelegate.value }
}
