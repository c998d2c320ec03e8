/*
 * Callable that replaces the nameSo state value with each string passed to it.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

class NameSoSetter(
    private val nameSo: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        nameSo.value = value
    }
}
