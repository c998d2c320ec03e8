/*
 * Handles a tap on a step indicator by setting the shared currentStep state to the tapped step
 * number. It holds references to the form's state holders and passes them, together with the step
 * being left, to validateStep. Because every field is a MutableState reference, the check reads
 * their values at tap time, not when the action is built.
 */
package com.peldatix.app.presentation.vendor

import android.net.Uri

// Jumping back is always allowed; moving forward requires the current step to validate.
internal class StepClickAction(
    private val stepNum: Int,
    private val currentStep: androidx.compose.runtime.MutableIntState,
    private val isRtl: Boolean,
    private val errorMessage: androidx.compose.runtime.MutableState<String>,
    private val selectedCategoryId: androidx.compose.runtime.MutableState<String>,
    private val targetMarkets: androidx.compose.runtime.MutableState<List<String>>,
    private val isWorldwideMarket: androidx.compose.runtime.MutableState<Boolean>,
    private val nameAr: androidx.compose.runtime.MutableState<String>,
    private val nameEn: androidx.compose.runtime.MutableState<String>,
    private val selectedCoverImageUri: androidx.compose.runtime.MutableState<Uri?>,
    private val coverImageUrl: androidx.compose.runtime.MutableState<String?>,
    private val selectedGalleryUris: androidx.compose.runtime.MutableState<List<Uri>>,
    private val variantsList: androidx.compose.runtime.MutableState<List<VariantMatrixItem>>,
    private val selectedColors: androidx.compose.runtime.MutableState<List<ColorSwatchItem>>,
    private val selectedSizes: androidx.compose.runtime.MutableState<List<String>>,
    private val masterSku: androidx.compose.runtime.MutableState<String>,
    private val price: androidx.compose.runtime.MutableState<String>,
    private val wholesalePrice: androidx.compose.runtime.MutableState<String>,
    private val lowStockThreshold: androidx.compose.runtime.MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // Validation checks the step currently shown, not the target. Tapping step 5 from step 2
        // checks only step 2, and a false result leaves currentStep unchanged. Tapping the current
        // step skips validation too.
        if (stepNum > currentStep.intValue && !validateStep(
                isRtl, errorMessage, selectedCategoryId, targetMarkets, isWorldwideMarket,
                nameAr, nameEn, selectedCoverImageUri, coverImageUrl, selectedGalleryUris,
                variantsList, selectedColors, selectedSizes, masterSku, price, wholesalePrice, lowStockThreshold,
                currentStep.intValue
            )
        ) return
        // Reached when moving back, re-tapping the same step, or after validation passed.
        currentStep.intValue = stepNum
    }
}
