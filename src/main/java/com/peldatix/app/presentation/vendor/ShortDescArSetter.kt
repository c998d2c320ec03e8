/*
 * Callable that replaces the shortDescAr state value with each string passed to it.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

class ShortDescArSetter(
    private val shortDescAr: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        shortDescAr.value = value
    }
}
