/*
 * Writes each value it receives into the shared input state, with no trimming or filtering.
 */
package com.peldatix.app.presentation.components

import androidx.compose.runtime.MutableState

class InputTextSetter(
    private val inputText: MutableState<String>
) : Function1<String, Unit> {
    override operator fun invoke(it: String) {
        inputText.value = it
    }
}
