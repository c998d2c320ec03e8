/*
 * Writes its item into the shared quote state and replaces any earlier choice, so composables
 * reading selectedProductForQuote recompose.
 */
package com.peldatix.app.presentation.wholesale

import androidx.compose.runtime.MutableState
import kotlin.Unit
import kotlin.jvm.internal.Lambda

internal class QuoteSelectAction(
    private val item: WholesaleProductItem,
    private val selectedProductForQuote: MutableState<WholesaleProductItem?>,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        this.selectedProductForQuote.value = this.item
    }
}
