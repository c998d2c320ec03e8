/*
 * Toggles a size: a size already present is removed, an absent one appended. For example, toggling
 * "M" in [S, M] gives [S].
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class SizeToggleAction(
    private val selectedSizes: MutableState<List<String>>
): (String) -> Unit {
    override fun invoke(sz: String) {
        selectedSizes.value = if (sz in selectedSizes.value) selectedSizes.value - sz else selectedSizes.value + sz
    }
}
