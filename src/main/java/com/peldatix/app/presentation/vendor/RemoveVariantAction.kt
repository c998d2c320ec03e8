/*
 * Drops every variant whose id matches the given one; an id that matches nothing leaves the same
 * variants in place.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class RemoveVariantAction(
    private val variantsList: MutableState<List<VariantMatrixItem>>
): (String) -> Unit {
    override fun invoke(id: String) {
        variantsList.value = variantsList.value.filter { it.id != id }
    }
}
