/*
 * Callable that replaces the selectedAudience state value with each string passed to it,
 * unvalidated.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

class SelectedAudienceSetter(
    private val selectedAudience: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        selectedAudience.value = value
    }
}
