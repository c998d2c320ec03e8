/*
 * Resets the logo-uploading flag to false.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal fun clearUploadingLogoState(isUploadingLogoState: MutableState<Boolean>) {
    isUploadingLogoState.value = false
}
