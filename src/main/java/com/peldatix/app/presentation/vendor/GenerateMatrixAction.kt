/*
 * Bundles the color, size, SKU, price, wholesale price and threshold states with the variant list
 * so that a callback with no arguments can run generateMatrix.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class GenerateMatrixAction(
    private val selectedColors: MutableState<List<ColorSwatchItem>>,
    private val selectedSizes: MutableState<List<String>>,
    private val masterSku: MutableState<String>,
    private val price: MutableState<String>,
    private val wholesalePrice: MutableState<String>,
    private val lowStockThreshold: MutableIntState,
    private val variantsList: MutableState<List<VariantMatrixItem>>
): () -> Unit {
    /**
     * Passes the state holders themselves rather than their values, so generateMatrix sees
     * whatever they hold when the callback fires, not when this object was built.
     */
    override fun invoke() {
        generateMatrix(
            selectedColors,
            selectedSizes,
            masterSku,
            price,
            wholesalePrice,
            lowStockThreshold,
            variantsList
        )
    }
}
