/*
 * Opens the ORDERS More section, so the tab content shows the horizontal section pager instead of
 * tab content.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class SellerAppScreenSelectOrders(
    private val activeMoreSection: MutableState<SellerMoreSection>
) : () -> Unit {
    override fun invoke() {
        activeMoreSection.value = SellerMoreSection.ORDERS
    }
}
