/*
 * Overwrites the shared location MutableState with each string passed in, unchanged and
 * unvalidated.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class LocationChangeHandler(
    private val locationInput: MutableState<String>,
) : (String) -> Unit {
    override operator fun invoke(it: String) {
        locationInput.value = it
    }
}
