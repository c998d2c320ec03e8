/*
 * Finishes a seller-profile save. It first clears the saving flag, then branches on the response
 * code to show a localized toast. On success it passes the caller a copy of the profile filled
 * from the current input states.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal fun applySaveResult(
    respCode: Int,
    isRtl: Boolean,
    profile: SellerProfileState,
    onProfileUpdated: (SellerProfileState) -> Unit,
    isSavingState: MutableState<Boolean>,
    toastMessageState: MutableState<String?>,
    storeNameInputState: MutableState<String>,
    businessNameArInputState: MutableState<String>,
    bioInputState: MutableState<String>,
    locationInputState: MutableState<String>,
    websiteUrlInputState: MutableState<String>,
    logoUrlInputState: MutableState<String>,
    coverUrlInputState: MutableState<String>
) {
    // The flag is cleared before branching, so the saving state ends on success and on failure
    // alike.
    isSavingState.value = false
    // The range is inclusive, so 200 and 299 count as success, while 300 falls to the failure
    // toast with the code shown.
    if (respCode in 200..299) {
        toastMessageState.value = if (isRtl) "تم حفظ وتحديث بيانات المتجر بنجاح! ✨" else "Store profile updated successfully!"
        // A blank logo or cover input becomes null here instead of an empty URL.
        onProfileUpdated(
            profile.copy(
                storeName = storeNameInputState.value,
                bio = bioInputState.value,
                location = locationInputState.value,
                websiteUrl = websiteUrlInputState.value,
                profilePhotoUrl = logoUrlInputState.value.takeIf { it.isNotBlank() },
                coverPhotoUrl = coverUrlInputState.value.takeIf { it.isNotBlank() }
            )
        )
    } else {
        toastMessageState.value = if (isRtl) "تعذر حفظ البيانات (" + respCode + ")" else "Failed to save (" + respCode + ")"
    }
}
