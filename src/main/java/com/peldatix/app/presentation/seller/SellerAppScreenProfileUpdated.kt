/*
 * Stores an edited profile in the shared profile state, then sets the More section to NONE, which
 * closes whatever section was open.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class SellerAppScreenProfileUpdated(
    private val profileState: MutableState<SellerProfileState>,
    private val activeMoreSection: MutableState<SellerMoreSection>
) : (SellerProfileState) -> Unit {
    override fun invoke(updated: SellerProfileState) {
        profileState.value = updated
        activeMoreSection.value = SellerMoreSection.NONE
    }
}
