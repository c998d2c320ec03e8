/*
 * Opens the INVENTORY More section, and the pager starts at that entry's position among all
 * sections.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class SellerAppScreenSelectInventory(
    private val activeMoreSection: MutableState<SellerMoreSection>
) : () -> Unit {
    override fun invoke() {
        activeMoreSection.value = SellerMoreSection.INVENTORY
    }
}
