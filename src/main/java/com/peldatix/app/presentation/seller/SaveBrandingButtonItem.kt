/*
 * Shows a full-width save button for the seller branding screen. A click hands every input holder,
 * the token, the user id, the current profile and both callbacks to saveBranding, along with the
 * given coroutine scope. The button is disabled whenever isSaving holds true. SaveButtonContent
 * reads the same flag to choose its label, so whatever saveBranding does with that flag controls
 * both the enabled state and the label.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * It takes MutableState holders and not plain strings, so the click lambda reads the text current
 * at click time rather than at composition. onProfileUpdated and toastMessage are passed on
 * unchanged.
 */
@Composable
fun LazyItemScope.SaveBrandingButtonItem(
    isSaving: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    jwtToken: String,
    userId: Long,
    storeNameInput: MutableState<String>,
    businessNameArInput: MutableState<String>,
    bioInput: MutableState<String>,
    locationInput: MutableState<String>,
    websiteUrlInput: MutableState<String>,
    logoUrlInput: MutableState<String>,
    coverUrlInput: MutableState<String>,
    isRtl: Boolean,
    profile: SellerProfileState?,
    onProfileUpdated: (SellerProfileState) -> Unit,
    toastMessage: MutableState<String?>
) {
    // ── Save Button ───────────────────────────────────────────────────────────
        Button(
            onClick = {
                saveBranding(coroutineScope, isSaving, jwtToken, userId, storeNameInput, businessNameArInput, bioInput, locationInput, websiteUrlInput, logoUrlInput, coverUrlInput, isRtl, profile, onProfileUpdated, toastMessage)
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            enabled = !isSaving.value,
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = SkyPrimary)
        ) {
            // Button's content lambda has a RowScope receiver, which is what the RowScope
            // extension SaveButtonContent requires.
            SaveButtonContent(isRtl, isSaving)
        }
}
