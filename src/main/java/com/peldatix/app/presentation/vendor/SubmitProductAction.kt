/*
 * Wraps the whole product-submission input in a no-argument callback. The constructor captures the
 * JWT, layout direction, coroutine scope, two SharedPreferences, a Context, the currency, a
 * draft-reset callback and many Compose state holders, and invoke forwards every one of them to
 * submitProductForReview. It holds the state objects rather than their current values, so each
 * call sees whatever the form contains at that moment. Any writes made through those objects, such
 * as to the error, submitting, upload-status or success states, reach every composable that shares
 * them. Nothing is read, validated or launched here; all of that happens inside
 * submitProductForReview.
 */
package com.peldatix.app.presentation.vendor

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * jwtToken is nullable and is passed through unchanged, so any handling of a missing token lies
 * with submitProductForReview. clearDraftAndReset is handed on as a callback rather than called,
 * which means this class never resets the form itself.
 */
internal class SubmitProductAction(
    private val jwtToken: String?,
    private val isRtl: Boolean,
    private val coroutineScope: CoroutineScope,
    private val errorMessageState: MutableState<String>,
    private val selectedCategoryIdState: MutableState<String>,
    private val targetMarketsState: MutableState<List<String>>,
    private val isWorldwideMarketState: MutableState<Boolean>,
    private val nameArState: MutableState<String>,
    private val nameEnState: MutableState<String>,
    private val selectedCoverImageUriState: MutableState<Uri?>,
    private val coverImageUrlState: MutableState<String?>,
    private val selectedGalleryUrisState: MutableState<List<Uri>>,
    private val variantsListState: MutableState<List<VariantMatrixItem>>,
    private val selectedColorsState: MutableState<List<ColorSwatchItem>>,
    private val selectedSizesState: MutableState<List<String>>,
    private val masterSkuState: MutableState<String>,
    private val priceState: MutableState<String>,
    private val wholesalePriceState: MutableState<String>,
    private val lowStockThresholdState: MutableIntState,
    private val sharedPrefs: SharedPreferences,
    private val globalPrefs: SharedPreferences,
    private val isSubmittingState: MutableState<Boolean>,
    private val uploadStatusTextState: MutableState<String?>,
    private val context: Context,
    private val galleryImagesState: MutableState<List<String>>,
    private val videoReelUrlState: MutableState<String>,
    private val selectedVideoUriState: MutableState<Uri?>,
    private val comparePriceState: MutableState<String>,
    private val masterStockState: MutableIntState,
    private val currency: String,
    private val nameSoState: MutableState<String>,
    private val shortDescArState: MutableState<String>,
    private val shortDescEnState: MutableState<String>,
    private val descEnState: MutableState<String>,
    private val descArState: MutableState<String>,
    private val moqState: MutableState<String>,
    private val unitsPerCartonState: MutableState<String>,
    private val selectedAudienceState: MutableState<String>,
    private val conditionState: MutableState<String>,
    private val brandNameState: MutableState<String>,
    private val modelYearState: MutableState<String>,
    private val weightKgState: MutableState<String>,
    private val lengthCmState: MutableState<String>,
    private val widthCmState: MutableState<String>,
    private val heightCmState: MutableState<String>,
    private val shippingClassState: MutableState<String>,
    private val clearDraftAndReset: Function0<Unit>,
    private val pinToActiveLiveStreamState: MutableState<Boolean>,
    private val selectedCategoryNameState: MutableState<String>,
    private val isSubmissionSuccessState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // The arguments are positional, so their order must match the parameter list of
        // submitProductForReview exactly. Many neighbouring arguments share a type, for example
        // the long run of MutableState<String> fields. Swapping two of them would still compile,
        // but it would silently feed one field's text into another.
        submitProductForReview(
            jwtToken,
            isRtl,
            coroutineScope,
            errorMessageState,
            selectedCategoryIdState,
            targetMarketsState,
            isWorldwideMarketState,
            nameArState,
            nameEnState,
            selectedCoverImageUriState,
            coverImageUrlState,
            selectedGalleryUrisState,
            variantsListState,
            selectedColorsState,
            selectedSizesState,
            masterSkuState,
            priceState,
            wholesalePriceState,
            lowStockThresholdState,
            sharedPrefs,
            globalPrefs,
            isSubmittingState,
            uploadStatusTextState,
            context,
            galleryImagesState,
            videoReelUrlState,
            selectedVideoUriState,
            comparePriceState,
            masterStockState,
            currency,
            nameSoState,
            shortDescArState,
            shortDescEnState,
            descEnState,
            descArState,
            moqState,
            unitsPerCartonState,
            selectedAudienceState,
            conditionState,
            brandNameState,
            modelYearState,
            weightKgState,
            lengthCmState,
            widthCmState,
            heightCmState,
            shippingClassState,
            clearDraftAndReset,
            pinToActiveLiveStreamState,
            selectedCategoryNameState,
            isSubmissionSuccessState,
        )
    }
}
