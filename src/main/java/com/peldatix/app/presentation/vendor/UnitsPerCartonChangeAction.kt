/*
 * Stores the units-per-carton field's raw text into state as typed, with no parsing here.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class UnitsPerCartonChangeAction(
    private val unitsPerCarton: MutableState<String>
): (String) -> Unit {
    override fun invoke(it: String) {
        unitsPerCarton.value = it
    }
}
