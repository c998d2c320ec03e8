/*
 * Sets the price text on the variant whose id matches; the others pass through unchanged.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class SetVariantPriceAction(
    private val variantsList: MutableState<List<VariantMatrixItem>>
): (String, String) -> Unit {
    override fun invoke(
        id: String,
        p: String
    ) {
        // Assigning a fresh list, not editing items in place, is what lets state observers see the
        // change.
        variantsList.value = variantsList.value.map { if (it.id == id) it.copy(price = p) else it }
    }
}
