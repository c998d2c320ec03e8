/*
 * Text-change callback that writes each new string straight into the shared input message state.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class InputMessageUpdateAction(
    private val inputMessage: MutableState<String>
) : Function1<String, Unit> {

    override fun invoke(text: String) {
        inputMessage.value = text
    }

}
