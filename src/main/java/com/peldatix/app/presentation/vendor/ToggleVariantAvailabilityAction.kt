/*
 * Flips isAvailable on the variant whose id matches, so two calls with the same id restore its
 * original availability.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class ToggleVariantAvailabilityAction(
    private val variantsList: MutableState<List<VariantMatrixItem>>
): (String) -> Unit {
    override fun invoke(id: String) {
        variantsList.value =
            variantsList.value.map { if (it.id == id) it.copy(isAvailable = !it.isAvailable) else it }
    }
}
