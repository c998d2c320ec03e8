/*
 * Callable that replaces the nameAr state value with each string passed to it.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

class NameArSetter(
    private val nameAr: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        nameAr.value = value
    }
}
