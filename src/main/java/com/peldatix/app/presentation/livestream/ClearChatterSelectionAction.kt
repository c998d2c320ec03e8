/*
 * Clears the chatter picked for moderation by setting the shared state to null, as a callback.
 */
package com.peldatix.app.presentation.livestream

import androidx.compose.runtime.MutableState

internal class ClearChatterSelectionAction(private val selectedChatterForModeration: MutableState<LiveChatMessage?>) : () -> Unit {
    override fun invoke() {
        selectedChatterForModeration.value = null
    }
}
