/*
 * Stores the compare price field's raw text into state, with no parsing or validation here.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class ComparePriceChangeAction(
    private val comparePrice: MutableState<String>
): (String) -> Unit {
    override fun invoke(it: String) {
        comparePrice.value = it
    }
}
