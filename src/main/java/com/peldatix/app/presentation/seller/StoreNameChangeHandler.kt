/*
 * Overwrites the shared store name MutableState with each string passed in, unchanged and
 * unvalidated.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class StoreNameChangeHandler(
    private val storeNameInput: MutableState<String>,
) : (String) -> Unit {
    override operator fun invoke(it: String) {
        storeNameInput.value = it
    }
}
