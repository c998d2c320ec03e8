/*
 * Holds one color-and-size variant of a product, with editable price, stock and image fields.
 */
package com.peldatix.app.presentation.vendor

import android.net.Uri
import java.util.UUID

/**
 * Each item gets a random UUID string id unless one is given, and both prices are kept as text.
 */
data class VariantMatrixItem(
    val id: String = UUID.randomUUID().toString(),
    var colorHex: String,
    var colorName: String,
    var sizeName: String,
    var sku: String,
    var price: String,
    var wholesalePrice: String = "",
    var stock: Int,
    var lowStockThreshold: Int = 5,
    var isAvailable: Boolean = true,
    var imageUri: Uri? = null,
    var imageUrl: String? = null,
    var colorImages: List<String> = emptyList()
)
