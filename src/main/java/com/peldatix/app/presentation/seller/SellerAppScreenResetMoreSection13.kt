/*
 * Closes any open More section by setting the shared state back to NONE, and repeat calls are
 * harmless.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class SellerAppScreenResetMoreSection13(
    private val activeMoreSection: MutableState<SellerMoreSection>
) : () -> Unit {
    override fun invoke() {
        activeMoreSection.value = SellerMoreSection.NONE
    }
}
