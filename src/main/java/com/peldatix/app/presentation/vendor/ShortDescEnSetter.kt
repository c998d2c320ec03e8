/*
 * Callable that replaces the shortDescEn state value with each string passed to it.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

class ShortDescEnSetter(
    private val shortDescEn: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        shortDescEn.value = value
    }
}
