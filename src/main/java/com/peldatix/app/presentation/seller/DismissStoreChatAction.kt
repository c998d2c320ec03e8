/*
 * Callable that closes the store chat by setting its shared visibility state to false.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class DismissStoreChatAction(
    private val showStoreChatState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showStoreChatState.value = false
    }
}
