/*
 * Sets the wholesale price text on the variant whose id matches, leaving every other variant as it
 * was.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class SetVariantWholesalePriceAction(
    private val variantsList: MutableState<List<VariantMatrixItem>>
): (String, String) -> Unit {
    override fun invoke(
        id: String,
        wp: String
    ) {
        // If ids ever repeat, every variant sharing that id is updated.
        variantsList.value =
            variantsList.value.map { if (it.id == id) it.copy(wholesalePrice = wp) else it }
    }
}
