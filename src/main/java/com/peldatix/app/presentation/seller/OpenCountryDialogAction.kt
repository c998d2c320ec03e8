package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

/**
 * Opens the country dialog for picking a non-primary market.
 */
internal class OpenCountryDialogAction(
    private val isSelectingPrimaryState: MutableState<Boolean>,
    private val showCountryDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Cleared before the dialog opens, so the pick is treated as non-primary.
        isSelectingPrimaryState.value = false
        showCountryDialogState.value = true
    }
}
