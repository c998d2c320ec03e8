/*
 * Function object that writes each received string into the shared activeLangTab state, so Compose
 * readers recompose.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

class ActiveLangTabSetter(
    private val activeLangTab: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        activeLangTab.value = value
    }
}
