/*
 * Appends a non-blank size to the selected list; a size already present is appended again, not
 * skipped.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class AddNonBlankSizeAction(
    private val selectedSizes: MutableState<List<String>>
): (String) -> Unit {
    override fun invoke(sz: String) {
        if (sz.isNotBlank()) selectedSizes.value = selectedSizes.value + sz
    }
}
