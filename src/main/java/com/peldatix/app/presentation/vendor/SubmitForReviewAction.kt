/*
 * Packs a long set of form state holders, preferences, a context, a coroutine scope and a reset
 * callback into one no-argument function object, so a click handler can take a single value. The
 * MutableState and MutableIntState holders are passed on as references, not read here. So
 * submitProductForReview sees their contents at click time, and anything it writes into them
 * reaches every composable reading the same holders. jwtToken, isRtl and currency are plain values
 * fixed at construction, so a change to any of them needs a new instance before it reaches the
 * submission.
 */
package com.peldatix.app.presentation.vendor

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Click action of the submit button: forwards the whole form state to submitProductForReview.
class SubmitForReviewAction(
    private val jwtToken: String,
    private val isRtl: Boolean,
    private val coroutineScope: CoroutineScope,
    private val errorMessage: MutableState<String>,
    private val selectedCategoryId: MutableState<String?>,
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
    private val sharedPrefs: SharedPreferences,
    private val globalPrefs: SharedPreferences,
    private val isSubmitting: MutableState<Boolean>,
    private val uploadStatusText: MutableState<String?>,
    private val context: Context,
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
    private val isSubmissionSuccess: MutableState<Boolean>,
) : () -> Unit {
    // Arguments are passed by position, so their order must match submitProductForReview's
    // parameter list exactly. Many neighbours share one type, such as nameAr and nameEn, descEn
    // and descAr, or weightKg, lengthCm, widthCm and heightCm. Swapping any of those would still
    // compile but would send each value into the other's slot. The same applies to the two
    // SharedPreferences, and to lowStockThreshold and masterStock.
    fun submit() = submitProductForReview(
        jwtToken, isRtl, coroutineScope, errorMessage, selectedCategoryId,
        targetMarkets, isWorldwideMarket, nameAr, nameEn, selectedCoverImageUri,
        coverImageUrl, selectedGalleryUris, variantsList, selectedColors,
        selectedSizes, masterSku, price, wholesalePrice, lowStockThreshold,
        sharedPrefs, globalPrefs, isSubmitting, uploadStatusText, context,
        galleryImages, videoReelUrl, selectedVideoUri, comparePrice, masterStock,
        currency, nameSo, shortDescAr, shortDescEn, descEn, descAr, moq,
        unitsPerCarton, selectedAudience, condition, brandName, modelYear,
        weightKg, lengthCm, widthCm, heightCm, shippingClass, clearDraftAndReset,
        pinToActiveLiveStream, selectedCategoryName, isSubmissionSuccess,
    )

    // invoke declares Unit and returns submit(), so this only compiles while
    // submitProductForReview returns Unit. Calling the instance as a function and calling submit()
    // do the same thing.
    override fun invoke(): Unit = submit()
}
