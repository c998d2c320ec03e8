/*
 * Handles the response code after the seller's market settings are saved. Only a 200 builds an
 * updated profile from the edited primary market, scope and additional markets, and passes it to
 * onProfileUpdated. Any other code only shows a failure toast.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

fun sellerMarketsSaveResult(
    respCode: Int,
    isRtl: Boolean,
    profile: SellerProfileState,
    additionalList: SnapshotStateList<String>,
    onProfileUpdated: (SellerProfileState) -> Unit,
    isSaving: MutableState<Boolean>,
    toastMessage: MutableState<String>,
    primaryCode: MutableState<String>,
    primaryName: MutableState<String>,
    primaryEmoji: MutableState<String>,
    primaryCurrency: MutableState<String>,
    selectedScope: MutableState<String>
) {
    // This is reset before branching, so success and failure both end the saving state.
    isSaving.value = false
    if (respCode == 200) {
        toastMessage.value = if (isRtl) "تم تحديث نطاق وأسواق المتجر بنجاح! 🌍" else "Store markets updated successfully!"
        // The profile takes the holders' current values; toList copies the list, so later edits to
        // additionalList do not change the passed profile.
        val updatedProfile = profile.copy(
            primaryCountryCode = primaryCode.value, primaryCountryName = primaryName.value,
            primaryCountryEmoji = primaryEmoji.value, primaryCurrency = primaryCurrency.value,
            marketScope = selectedScope.value, additionalMarkets = additionalList.toList()
        )
        onProfileUpdated(updatedProfile)
    } else {
        // For example, respCode 500 shows "Failed to save (500)".
        toastMessage.value = "${if (isRtl) "تعذر حفظ الإعدادات (" else "Failed to save ("}$respCode)"
    }
}
