/*
 * Swaps which video is primary by negating the shared local-video-primary flag.
 */
package com.peldatix.app.presentation.support

import androidx.compose.runtime.MutableState

class SwapPipAction(
    private val isLocalVideoPrimary: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isLocalVideoPrimary.value = !isLocalVideoPrimary.value
    }
}
