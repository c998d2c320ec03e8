/*
 * Overwrites the shared businessNameArInput state with each string passed in, without trimming or
 * validation.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class BusinessNameArChangeHandler(
    private val businessNameArInput: MutableState<String>,
) : (String) -> Unit {
    override operator fun invoke(it: String) {
        businessNameArInput.value = it
    }
}
