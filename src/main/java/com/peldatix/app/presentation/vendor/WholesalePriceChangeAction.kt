/*
 * Stores the wholesale price field's raw text into its state holder as typed, unvalidated.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class WholesalePriceChangeAction(
    private val wholesalePrice: MutableState<String>
): (String) -> Unit {
    override fun invoke(it: String) {
        wholesalePrice.value = it
    }
}
