/*
 * Renders the bottom navigation row of a six-step product upload wizard in Jetpack Compose. The
 * class receives the screen's state holders by reference. Each time it is invoked from
 * composition, it reads currentStep to choose its buttons: a Back button or a spacer on the left,
 * and a Next or Submit button on the right. Clicks are handed to action objects built from the
 * same state holders, so anything they change is seen by the owning screen and triggers
 * recomposition here. The Submit button's enabled flag and content also follow isSubmitting.
 */
package com.peldatix.app.presentation.vendor

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * Every MutableState parameter is a reference to state owned by the calling screen, not a
 * snapshot, so this bar and its action objects share one source of truth. The plain values
 * jwtToken, currency and isRtl are vals fixed for the lifetime of an instance, so showing new
 * values for them needs a new instance.
 */
@Suppress("unused")
internal class VendorProductUploadBottomBar(
    private val isRtl: Boolean,
    private val currentStep: MutableIntState,
    private val errorMessage: MutableState<String>,
    private val selectedCategoryId: MutableState<String>,
    private val targetMarkets: MutableState<List<String>>,
    private val isWorldwideMarket: MutableState<Boolean>,
    private val nameAr: MutableState<String>,
    private val nameEn: MutableState<String>,
    private val selectedCoverImageUri: MutableState<Uri?>,
    private val coverImageUrl: MutableState<String?>,
    private val selectedGalleryUris: MutableState<List<Uri>>,
    private val variantsList: MutableState<List<VariantMatrixItem>>,
    private val selectedColors: MutableState<List<ColorSwatchItem>>,
    private val selectedSizes: MutableState<List<String>>,
    private val masterSku: MutableState<String>,
    private val price: MutableState<String>,
    private val wholesalePrice: MutableState<String>,
    private val lowStockThreshold: MutableIntState,
    private val isSubmitting: MutableState<Boolean>,
    private val jwtToken: String?,
    private val coroutineScope: CoroutineScope,
    private val sharedPrefs: SharedPreferences,
    private val globalPrefs: SharedPreferences,
    private val uploadStatusText: MutableState<String?>,
    private val context: android.content.Context,
    private val galleryImages: MutableState<List<String>>,
    private val videoReelUrl: MutableState<String>,
    private val selectedVideoUri: MutableState<Uri?>,
    private val comparePrice: MutableState<String>,
    private val masterStock: MutableIntState,
    private val currency: String,
    private val nameSo: MutableState<String>,
    private val shortDescAr: MutableState<String>,
    private val shortDescEn: MutableState<String>,
    private val descEn: MutableState<String>,
    private val descAr: MutableState<String>,
    private val moq: MutableState<String>,
    private val unitsPerCarton: MutableState<String>,
    private val selectedAudience: MutableState<String>,
    private val condition: MutableState<String>,
    private val brandName: MutableState<String>,
    private val modelYear: MutableState<String>,
    private val weightKg: MutableState<String>,
    private val lengthCm: MutableState<String>,
    private val widthCm: MutableState<String>,
    private val heightCm: MutableState<String>,
    private val shippingClass: MutableState<String>,
    private val clearDraftAndReset: () -> Unit,
    private val pinToActiveLiveStream: MutableState<Boolean>,
    private val selectedCategoryName: MutableState<String>,
    private val isSubmissionSuccess: MutableState<Boolean>
) {
    // Must be called from a composable context. Reading currentStep.intValue and
    // isSubmitting.value here subscribes this function to them, so the buttons swap or change
    // state as soon as either value changes.
    @Composable
    operator fun invoke() {
        // With SpaceBetween and exactly two children, the first child sits at the start and the
        // second at the end. navigationBarsPadding keeps the row above the system navigation bar.
        androidx.compose.foundation.layout.Row(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // زر الرجوع (Back)
            if (currentStep.intValue > 1) {
                // Shown from step 2 onward, and its click action receives only currentStep. The
                // button content is built from isRtl and invoked with the button's RowScope as
                // receiver, so it can depend on layout direction.
                OutlinedButton(
                    onClick = BackClickAction(currentStep),
                    modifier = Modifier.height(48.dp),
                    shape = RoundedCornerShape(10.dp),
                    border = BorderStroke(1.dp, StudioBorder),
                    content = { BackIconContent(isRtl)(this) },
                )
            } else {
                // On step 1 this fixed 80 dp spacer takes the place of the Back button and keeps
                // the row at two children. Without it, SpaceBetween would place the lone Next
                // button at the start instead of the end.
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(80.dp))
            }

            // زر التالي (Next)
            if (currentStep.intValue < 6) {
                // Steps 1 to 5 show Next; for example, step 3 shows Back and Next, while step 6
                // shows Back and Submit. The action gets the step counter, errorMessage and only
                // the category, market, name, image, variant, SKU, price and stock-threshold
                // fields. The descriptive, packaging and shipping fields are passed only to the
                // submit action.
                Button(
                    onClick = NextClickAction(
                        currentStep,
                        isRtl,
                        errorMessage,
                        selectedCategoryId,
                        targetMarkets,
                        isWorldwideMarket,
                        nameAr,
                        nameEn,
                        selectedCoverImageUri,
                        coverImageUrl,
                        selectedGalleryUris,
                        variantsList,
                        selectedColors,
                        selectedSizes,
                        masterSku,
                        price,
                        wholesalePrice,
                        lowStockThreshold
                    ),
                    modifier = Modifier.height(48.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = StudioTextPrimary),
                    content = { NextButtonContent(isRtl)(this) },
                )
            } else {
                // Any step of 6 or more shows Submit instead. This action receives every state
                // holder, plus jwtToken, the coroutine scope, both SharedPreferences, the context
                // and clearDraftAndReset. The enabled flag is the inverse of isSubmitting, so
                // while it is true the button is disabled and ignores taps. The button content is
                // also built from isSubmitting.
                Button(
                    onClick = SubmitProductAction(
                        jwtToken,
                        isRtl,
                        coroutineScope,
                        errorMessage,
                        selectedCategoryId,
                        targetMarkets,
                        isWorldwideMarket,
                        nameAr,
                        nameEn,
                        selectedCoverImageUri,
                        coverImageUrl,
                        selectedGalleryUris,
                        variantsList,
                        selectedColors,
                        selectedSizes,
                        masterSku,
                        price,
                        wholesalePrice,
                        lowStockThreshold,
                        sharedPrefs,
                        globalPrefs,
                        isSubmitting,
                        uploadStatusText,
                        context,
                        galleryImages,
                        videoReelUrl,
                        selectedVideoUri,
                        comparePrice,
                        masterStock,
                        currency,
                        nameSo,
                        shortDescAr,
                        shortDescEn,
                        descEn,
                        descAr,
                        moq,
                        unitsPerCarton,
                        selectedAudience,
                        condition,
                        brandName,
                        modelYear,
                        weightKg,
                        lengthCm,
                        widthCm,
                        heightCm,
                        shippingClass,
                        clearDraftAndReset,
                        pinToActiveLiveStream,
                        selectedCategoryName,
                        isSubmissionSuccess
                    ),
                    modifier = Modifier.height(48.dp),
                    enabled = !isSubmitting.value,
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = StudioRed),
                    content = { SubmitButtonContent(isRtl, isSubmitting)(this) },
                )
            }
        }
    }
}
