/*
 * Overwrites the shared bio MutableState with each string passed in, unchanged and unvalidated.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class BioChangeHandler(
    private val bioInput: MutableState<String>,
) : (String) -> Unit {
    override operator fun invoke(it: String) {
        bioInput.value = it
    }
}
