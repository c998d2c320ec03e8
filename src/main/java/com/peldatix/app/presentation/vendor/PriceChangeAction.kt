/*
 * Writes the price field's raw text straight into the price state, unparsed.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class PriceChangeAction(
    private val price: MutableState<String>
): (String) -> Unit {
    override fun invoke(it: String) {
        price.value = it
    }
}
