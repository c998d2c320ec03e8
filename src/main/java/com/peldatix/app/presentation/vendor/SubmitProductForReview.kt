package com.peldatix.app.presentation.vendor

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref

/**
 * Checks steps 1 to 5, uploads the cover, gallery, colour photos and video, then posts the product
 * for review. The outcome reaches the form through SubmitProductResponseHandler or
 * SubmitProductErrorHandler.
 */
internal fun submitProductForReview(
    jwtToken: String?,
    isRtl: Boolean,
    coroutineScope: CoroutineScope,
    errorMessage: MutableState<String>,
    selectedCategoryId: State<String?>,
    targetMarkets: MutableState<List<String>>,
    isWorldwideMarket: MutableState<Boolean>,
    nameAr: MutableState<String>,
    nameEn: MutableState<String>,
    selectedCoverImageUri: MutableState<Uri?>,
    coverImageUrl: State<String?>,
    selectedGalleryUris: MutableState<List<Uri>>,
    variantsList: MutableState<List<VariantMatrixItem>>,
    selectedColors: MutableState<List<ColorSwatchItem>>,
    selectedSizes: MutableState<List<String>>,
    masterSku: MutableState<String>,
    price: MutableState<String>,
    wholesalePrice: MutableState<String>,
    lowStockThreshold: MutableIntState,
    sharedPrefs: SharedPreferences,
    globalPrefs: SharedPreferences,
    isSubmitting: MutableState<Boolean>,
    uploadStatusText: MutableState<String?>,
    context: Context,
    galleryImages: MutableState<List<String>>,
    videoReelUrl: MutableState<String>,
    selectedVideoUri: MutableState<Uri?>,
    comparePrice: MutableState<String>,
    masterStock: MutableIntState,
    currency: String,
    nameSo: MutableState<String>,
    shortDescAr: MutableState<String>,
    shortDescEn: MutableState<String>,
    descEn: MutableState<String>,
    descAr: MutableState<String>,
    moq: MutableState<String>,
    unitsPerCarton: MutableState<String>,
    selectedAudience: MutableState<String>,
    condition: MutableState<String>,
    brandName: MutableState<String>,
    modelYear: MutableState<String>,
    weightKg: MutableState<String>,
    lengthCm: MutableState<String>,
    widthCm: MutableState<String>,
    heightCm: MutableState<String>,
    shippingClass: MutableState<String>,
    clearDraftAndReset: () -> Unit,
    pinToActiveLiveStream: MutableState<Boolean>,
    selectedCategoryName: MutableState<String>,
    isSubmissionSuccess: MutableState<Boolean>,
) {
    for (step in 1..5) {
        if (!validateStep(
                isRtl, errorMessage, selectedCategoryId, targetMarkets, isWorldwideMarket, nameAr, nameEn,
                selectedCoverImageUri, coverImageUrl, selectedGalleryUris, variantsList, selectedColors,
                selectedSizes, masterSku, price, wholesalePrice, lowStockThreshold, step
            )
        ) return
    }
    setSubmitting(isSubmitting, true)
    coroutineScope.launch(Dispatchers.IO) {
        try {
            val jwt = jwtToken.orEmpty()
            val finalCoverUrl = Ref.ObjectRef<String?>().apply { element = coverImageUrl.value }
            selectedCoverImageUri.value?.let { cover ->
                withContext(Dispatchers.Main) { showCoverUploadingStatus(isRtl, uploadStatusText) }
                val urls = uploadMediaToPeldatix(context, listOf(cover), jwt, "IMAGE")
                if (urls.isEmpty()) {
                    withContext(Dispatchers.Main) { showCoverUploadFailure(isRtl, isSubmitting, uploadStatusText, errorMessage) }
                    return@launch
                }
                finalCoverUrl.element = urls.first()
            }
            val galleryUris = readSelectedGalleryUris(selectedGalleryUris)
            val finalGalleryUrls = galleryImages.value.toMutableList()
            if (galleryUris.isNotEmpty()) {
                withContext(Dispatchers.Main) { showGalleryUploadingStatus(isRtl, selectedGalleryUris, uploadStatusText) }
                val urls = uploadMediaToPeldatix(context, galleryUris, jwt, "IMAGE")
                if (urls.size < galleryUris.size) {
                    withContext(Dispatchers.Main) { showGalleryUploadFailure(isRtl, isSubmitting, uploadStatusText, errorMessage) }
                    return@launch
                }
                finalGalleryUrls += urls
            }
            val colors = selectedColors.value.map { color ->
                if (color.images.isEmpty()) color else {
                    withContext(Dispatchers.Main) { showColorUploadingStatus(isRtl, color, uploadStatusText) }
                    val colorUrls = uploadMediaToPeldatix(context, color.images, jwt, "IMAGE")
                    if (colorUrls.size < color.images.size) error("Colour image upload incomplete")
                    color.copy(imageUrls = color.imageUrls + colorUrls)
                }
            }
            var videoUrl = videoReelUrl.value
            selectedVideoUri.value?.let { video ->
                withContext(Dispatchers.Main) { showVideoUploadingStatus(isRtl, uploadStatusText) }
                videoUrl = uploadMediaToPeldatix(context, listOf(video), jwt, "VIDEO").firstOrNull() ?: error("Video upload failed")
            }
            withContext(Dispatchers.Main) { showSubmittingStatus(isRtl, uploadStatusText) }

            val parsedPrice = price.value.toDouble()
            val parsedCompare = comparePrice.value.toDoubleOrNull()
            val variants = variantsList.value.map { v -> v.copy(colorImages = colors.find { it.hex == v.colorHex }?.imageUrls ?: v.colorImages) }
            val totalQty = if (variants.isEmpty()) masterStock.intValue else variants.filter { it.isAvailable }.sumOf { it.stock }
            val finalName = nameEn.value.trim().ifBlank { nameAr.value.trim() }
            val body = JSONObject().apply {
                put("name", finalName)
                put("nameEn", nameEn.value.trim())
                put("nameAr", nameAr.value.trim())
                put("nameSo", nameSo.value.trim())
                put("shortDescriptionEn", shortDescEn.value)
                put("shortDescriptionAr", shortDescAr.value)
                put("descriptionEn", descEn.value)
                put("descriptionAr", descAr.value)
                put("categoryId", selectedCategoryId.value)
                put("categoryName", selectedCategoryName.value)
                put("targetMarkets", JSONArray(if (isWorldwideMarket.value) listOf("WORLDWIDE") else targetMarkets.value))
                put("audience", selectedAudience.value)
                put("currency", currency)
                put("price", parsedPrice)
                parsedCompare?.let { put("compareAtPrice", it) }
                wholesalePrice.value.toDoubleOrNull()?.let { put("wholesalePrice", it) }
                moq.value.toIntOrNull()?.let { put("moq", it) }
                unitsPerCarton.value.toIntOrNull()?.let { put("unitsPerCarton", it) }
                if (masterSku.value.isNotBlank()) put("sku", masterSku.value.trim())
                put("stockQuantity", totalQty)
                put("lowStockThreshold", lowStockThreshold.intValue)
                put("condition", condition.value)
                put("brand", brandName.value)
                put("modelYear", modelYear.value)
                put("shipping", JSONObject().apply {
                    put("weightKg", weightKg.value)
                    put("lengthCm", lengthCm.value)
                    put("widthCm", widthCm.value)
                    put("heightCm", heightCm.value)
                    put("shippingClass", shippingClass.value)
                })
                put("coverImageUrl", finalCoverUrl.element)
                put("images", JSONArray(listOfNotNull(finalCoverUrl.element?.takeIf { it.isNotBlank() }) + finalGalleryUrls))
                if (videoUrl.isNotBlank()) put("videoUrl", videoUrl)
                put("colors", JSONArray(colors.map { c ->
                    JSONObject().put("hex", c.hex).put("nameAr", c.nameAr).put("nameEn", c.nameEn).put("images", JSONArray(c.imageUrls))
                }))
                put("sizes", JSONArray(selectedSizes.value))
                put("variants", JSONArray(variants.map { v ->
                    JSONObject().put("sku", v.sku).put("colorHex", v.colorHex).put("colorName", v.colorName).put("size", v.sizeName)
                        .put("price", v.price).put("wholesalePrice", v.wholesalePrice).put("stock", v.stock)
                        .put("lowStockThreshold", v.lowStockThreshold).put("isAvailable", v.isAvailable).put("images", JSONArray(v.colorImages))
                }))
                put("pinToActiveLiveStream", pinToActiveLiveStream.value)
            }
            val conn = (URL("https://api.shop.example/api/v1/products").openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
                if (jwt.isNotBlank()) setRequestProperty("Authorization", "Bearer $jwt")
                val userId = globalPrefs.getLong("user_id", -1L)
                if (userId != -1L) setRequestProperty("X-User-Id", userId.toString())
            }
            val (respCode, errBody) = try {
                conn.outputStream.use { it.write(body.toString().toByteArray()) }
                val code = conn.responseCode
                code to if (code in 200..299) "" else conn.errorStream?.bufferedReader()?.use { it.readText() }.orEmpty()
            } finally {
                conn.disconnect()
            }
            withContext(Dispatchers.Main) {
                SubmitProductResponseHandler(
                    respCode, clearDraftAndReset, sharedPrefs, globalPrefs, finalName, parsedPrice, parsedCompare,
                    currency, totalQty, finalCoverUrl, finalGalleryUrls, errBody, isRtl, isSubmitting, uploadStatusText,
                    pinToActiveLiveStream, nameAr, selectedCategoryName, targetMarkets, selectedAudience,
                    isSubmissionSuccess, errorMessage,
                ).handle()
            }
        } catch (e: Exception) {
            withContext(NonCancellable + Dispatchers.Main) {
                SubmitProductErrorHandler(isRtl, e, isSubmitting, uploadStatusText, errorMessage).handle()
            }
        }
    }
}
