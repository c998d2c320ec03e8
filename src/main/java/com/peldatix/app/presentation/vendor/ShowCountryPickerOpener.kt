/*
 * Each call sets the shared country-picker visibility flag to true; nothing here sets it back to
 * false.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class ShowCountryPickerOpener(
    private val showCountryPickerState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        showCountryPickerState.value = true
    }
}
