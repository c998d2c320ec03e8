/*
 * Writes the moq field's raw text into state on every change, unparsed.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class MoqChangeAction(
    private val moq: MutableState<String>
): (String) -> Unit {
    override fun invoke(it: String) {
        moq.value = it
    }
}
