/*
 * Callable that replaces the nameEn state value with each string passed to it.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

class NameEnSetter(
    private val nameEn: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        nameEn.value = value
    }
}
