/*
 * Callback object usable as () -> Unit; each call sets the held menu flag to false.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class HideMoreMenuAction(
    private val showMoreMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showMoreMenu.value = false
    }
}
