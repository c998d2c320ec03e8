/*
 * Callable that replaces the descAr state value with each string passed to it.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

class DescArSetter(
    private val descAr: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        descAr.value = value
    }
}
