/*
 * Clears the shared selected seat index by setting it to null.
 */
package com.peldatix.app.presentation.seller

fun clearSelectedSeat() {
    SellerLiveStudioManager.selectedSeatIndex.value = null
}
