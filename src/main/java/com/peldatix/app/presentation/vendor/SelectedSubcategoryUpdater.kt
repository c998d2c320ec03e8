/*
 * Writes each received string into the shared selected-subcategory state, so only the latest
 * call's value is kept.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class SelectedSubcategoryUpdater(
    private val selectedSubcategoryState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        selectedSubcategoryState.value = it
    }
}
