/*
 * Drives the steps of the vendor product upload wizard from state holders that the caller owns and
 * passes in. validateStep checks the fields of one numbered step (1 to 5), writes the first
 * failing message into errorMessage and reports success. generateMatrix expands the chosen colours
 * and sizes into variant rows. Step 4 fails validation until that list is filled whenever colours
 * or sizes are chosen, so generateMatrix has to run before Next can pass that step.
 * NextClickAction and BackClickAction are the button callbacks that move currentStep, and the two
 * content classes draw the labels of those buttons.
 */
package com.peldatix.app.presentation.vendor

import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// State setters of the product upload wizard.
internal fun setUploadStatusText(uploadStatusText: MutableState<String?>, value: String?) {
    uploadStatusText.value = value
}

internal fun setErrorMessage(errorMessage: MutableState<String>, value: String) {
    errorMessage.value = value
}

internal fun setSubmitting(isSubmitting: MutableState<Boolean>, value: Boolean) {
    isSubmitting.value = value
}

internal fun setWorldwideMarket(isWorldwideMarket: MutableState<Boolean>, value: Boolean) {
    isWorldwideMarket.value = value
}

/**
 * Read by step 3 of validateStep, where any gallery image is enough to satisfy the cover check.
 */
internal fun readSelectedGalleryUris(selectedGalleryUris: State<List<Uri>>): List<Uri> = selectedGalleryUris.value

/**
 * Checks the fields that [step] requires. On a gap it writes the message to [errorMessage] and
 * gives false; otherwise it clears the message and gives true.
 */
internal fun validateStep(
    isRtl: Boolean,
    errorMessage: MutableState<String>,
    selectedCategoryId: State<String?>,
    targetMarkets: State<List<String>>,
    isWorldwideMarket: State<Boolean>,
    nameAr: State<String>,
    nameEn: State<String>,
    selectedCoverImageUri: State<Uri?>,
    coverImageUrl: State<String?>,
    selectedGalleryUris: State<List<Uri>>,
    variantsList: State<List<VariantMatrixItem>>,
    selectedColors: State<List<ColorSwatchItem>>,
    selectedSizes: State<List<String>>,
    masterSku: State<String>,
    price: State<String>,
    wholesalePrice: State<String>,
    lowStockThreshold: MutableIntState,
    step: Int,
): Boolean {
    // Only steps 1 to 5 have rules; any other step number gives null, so it always validates and
    // moves on.
    val error = when (step) {
        1 -> when {
            // The rules run in order and only the first failing one is reported; a null or
            // whitespace-only category fails before markets are looked at.
            selectedCategoryId.value.isNullOrBlank() -> if (isRtl) "يرجى اختيار فئة المنتج" else "Please choose a category"
            // Choosing worldwide skips the market list entirely, so an empty list passes when
            // isWorldwideMarket is true.
            !isWorldwideMarket.value && targetMarkets.value.isEmpty() -> if (isRtl) "يرجى اختيار سوق واحد على الأقل" else "Please choose at least one market"
            else -> null
        }
        // Either language's name is enough; both must be blank to fail.
        2 -> if (nameAr.value.isBlank() && nameEn.value.isBlank()) {
            if (isRtl) "يرجى إدخال اسم المنتج" else "Please enter the product name"
        } else null
        // A cover counts as present if there is a newly picked Uri, a non-blank stored URL, or at
        // least one gallery image; only when all three are missing does the step fail.
        3 -> if (selectedCoverImageUri.value == null && coverImageUrl.value.isNullOrBlank() && readSelectedGalleryUris(selectedGalleryUris).isEmpty()) {
            if (isRtl) "يرجى إضافة صورة غلاف للمنتج" else "Please add a cover image"
        } else null
        // With no colours and no sizes chosen, the step passes even with an empty matrix;
        // otherwise only emptiness is checked, not whether the rows match the current choices.
        4 -> if ((selectedColors.value.isNotEmpty() || selectedSizes.value.isNotEmpty()) && variantsList.value.isEmpty()) {
            if (isRtl) "يرجى توليد مصفوفة المتغيرات" else "Please generate the variant matrix"
        } else null
        // Unparsable price text falls back to 0.0 and fails. For example "abc" gives 0.0 and "-5"
        // gives -5.0, and both fail, while "0.01" passes.
        5 -> when {
            (price.value.toDoubleOrNull() ?: 0.0) <= 0.0 -> if (isRtl) "يرجى إدخال سعر صحيح" else "Please enter a valid price"
            // A blank wholesale price is allowed. Non-blank text must parse as a Double, so "12,5"
            // fails while "12.5" passes.
            wholesalePrice.value.isNotBlank() && wholesalePrice.value.toDoubleOrNull() == null -> if (isRtl) "سعر الجملة غير صحيح" else "Wholesale price is not a number"
            lowStockThreshold.intValue < 0 -> if (isRtl) "حد المخزون المنخفض غير صحيح" else "Low stock threshold can't be negative"
            else -> null
        }
        else -> null
    }
    // An empty string stands for "no error", so a passing step also clears the message left by an
    // earlier failure.
    errorMessage.value = error ?: ""
    return error == null
}

/** One variant row per colour and size (a missing axis counts as one blank value). */
internal fun generateMatrix(
    selectedColors: State<List<ColorSwatchItem>>,
    selectedSizes: State<List<String>>,
    masterSku: State<String>,
    price: State<String>,
    wholesalePrice: State<String>,
    lowStockThreshold: MutableIntState,
    variantsList: MutableState<List<VariantMatrixItem>>,
) {
    // A missing axis becomes a single null or "" entry so the nested loop still runs. For example,
    // 2 colours and no sizes give 2 rows, 3 colours and 2 sizes give 6, and none of either gives 1
    // row with no colour.
    val colors = selectedColors.value.ifEmpty { listOf(null) }
    val sizes = selectedSizes.value.ifEmpty { listOf("") }
    // Falls back to "SKU" when the master SKU is blank after trimming.
    val base = masterSku.value.trim().ifBlank { "SKU" }
    // Replaces the whole list, so stock values edited on earlier rows are lost; every row starts
    // at stock 0 with the current price texts. For example, SKU "ab 12", colour "Sky Blue" and
    // size "XL" give the parts "ab 12", "Sky Blue" and "XL". Stripping non-alphanumerics and
    // uppercasing then yields "AB12-SKYBLUE-XL". With no colour and size "", the blank parts are
    // filtered out, leaving "AB12".
    variantsList.value = colors.flatMap { color ->
        sizes.map { size ->
            VariantMatrixItem(
                colorHex = color?.hex ?: "",
                colorName = color?.nameEn ?: "",
                sizeName = size,
                sku = listOf(base, color?.nameEn.orEmpty(), size).filter { it.isNotBlank() }
                    .joinToString("-") { it.replace(Regex("[^A-Za-z0-9]+"), "").uppercase() },
                price = price.value,
                wholesalePrice = wholesalePrice.value,
                stock = 0,
                lowStockThreshold = lowStockThreshold.intValue,
                imageUri = color?.images?.firstOrNull(),
                colorImages = color?.imageUrls.orEmpty(),
            )
        }
    }
}

/** Next: moves on one step when the current one validates. */
internal class NextClickAction(
    private val currentStep: MutableIntState,
    private val isRtl: Boolean,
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
) : () -> Unit {
    /**
     * The current step number is what selects the rules; the step advances only on success, and
     * nothing here caps it at the last step.
     */
    override fun invoke() {
        if (validateStep(
                isRtl, errorMessage, selectedCategoryId, targetMarkets, isWorldwideMarket, nameAr, nameEn,
                selectedCoverImageUri, coverImageUrl, selectedGalleryUris, variantsList, selectedColors,
                selectedSizes, masterSku, price, wholesalePrice, lowStockThreshold, currentStep.intValue
            )
        ) currentStep.intValue += 1
    }
}

/** Back: one step back. */
internal class BackClickAction(private val currentStep: MutableIntState) : () -> Unit {
    override fun invoke() {
        // Keeps the step at 1 or above, so Back on the first step does nothing.
        if (currentStep.intValue > 1) currentStep.intValue -= 1
    }
}

/**
 * The AutoMirrored icon flips with layout direction, so the arrow follows RTL; rowScope is not
 * used.
 */
internal class BackIconContent(private val isRtl: Boolean) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, null, Modifier.size(16.dp), tint = StudioTextPrimary)
        Spacer(Modifier.width(6.dp))
        Text(if (isRtl) "السابق" else "Back", color = StudioTextPrimary, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * The label comes before the arrow here, the reverse of the Back content.
 */
internal class NextButtonContent(private val isRtl: Boolean) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(if (isRtl) "التالي" else "Next", color = StudioWhite, fontWeight = FontWeight.Bold)
        Spacer(Modifier.width(6.dp))
        Icon(Icons.AutoMirrored.Filled.ArrowForward, null, Modifier.size(16.dp), tint = StudioWhite)
    }
}

/** Icon of the top bar's back button. */
internal fun vendorProductUploadLambda1(): @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = StudioTextPrimary)
}
