/*
 * Sets the stock count on the variant whose id matches, copying it into a new list; any Int is
 * stored as given, negatives included.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class SetVariantStockAction(
    private val variantsList: MutableState<List<VariantMatrixItem>>
): (String, Int) -> Unit {
    override fun invoke(id: String, s: Int) {
        variantsList.value = variantsList.value.map { if (it.id == id) it.copy(stock = s) else it }
    }
}
