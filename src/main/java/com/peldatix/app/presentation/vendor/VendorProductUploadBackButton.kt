/*
 * Wraps the upload studio's back action as a composable function object. On each click it checks
 * four shared form states: the two names, the cover image and the gallery. If any of them holds
 * input, it sets showExitConfirmationDialog; otherwise it calls onNavigateBack directly.
 */
package com.peldatix.app.presentation.vendor

import android.net.Uri
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal data class VendorProductUploadBackButton(
    private val onNavigateBack: () -> Unit,
    private val nameAr: MutableState<String>,
    private val nameEn: MutableState<String>,
    private val selectedCoverImageUri: MutableState<Uri?>,
    private val selectedGalleryUris: MutableState<List<Uri>>,
    private val showExitConfirmationDialog: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Keying remember on onNavigateBack keeps one click lambda across recompositions. The
        // lambda reads the MutableState values when clicked, so later edits still count.
        val onClick: () -> Unit = remember(onNavigateBack) {
            {
                // Ask before leaving when the form already holds input
                val hasEdits = nameAr.value.isNotBlank() ||
                    nameEn.value.isNotBlank() ||
                    selectedCoverImageUri.value != null ||
                    selectedGalleryUris.value.isNotEmpty()
                // With both names blank or whitespace-only, no cover and an empty gallery, this is
                // false and navigation happens at once.
                if (hasEdits) {
                    showExitConfirmationDialog.value = true
                } else {
                    onNavigateBack()
                }
            }
        }
        IconButton(onClick = onClick, content = vendorProductUploadLambda1())
    }
}
