/*
 * Clears the shared moderation selection, so that no guest stays selected.
 */
package com.peldatix.app.presentation.seller

internal val clearModerationGuest: () -> Unit = {
    SellerLiveStudioManager.selectedGuestForModeration.value = null
}
