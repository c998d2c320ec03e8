/*
 * Callable that sets the shared active More-section state to SellerMoreSection.NONE each time it
 * is invoked.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class ResetMoreSection(
    private val activeMoreSectionDelegate: MutableState<SellerMoreSection>
) : () -> Unit {
    override fun invoke() {
        activeMoreSectionDelegate.value = SellerMoreSection.NONE
    }
}
