/*
 * Hides the country modal by writing false into the Compose state it was given.
 */
package com.peldatix.app.presentation.product

private class CloseCountryModalAction(
    private val showCountryModal: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showCountryModal.value = false
    }
}
