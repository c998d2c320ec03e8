/*
 * Writes each received string into the shared shipping-class state, so only the latest call's
 * value is kept.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class ShippingClassUpdater(
    private val shippingClassState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        shippingClassState.value = it
    }
}
