/*
 * Callable that resets the shared active More-section state to NONE, with the same body as
 * ClearMoreSection and ResetMoreSection.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class ClearMoreSectionOnDismiss(
    private val activeMoreSectionDelegate: MutableState<SellerMoreSection>
) : () -> Unit {
    override fun invoke() {
        activeMoreSectionDelegate.value = SellerMoreSection.NONE
    }
}
