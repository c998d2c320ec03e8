package com.peldatix.app.presentation.vendor

import android.net.Uri
import java.util.UUID

// A color swatch (hex plus Arabic and English names) with its own images.
data class ColorSwatchItem(
    val hex: String,
    val nameAr: String,
    val nameEn: String,
    val id: String = UUID.randomUUID().toString(),
    val imageUri: Uri? = null,
    val images: List<Uri> = emptyList(),
    val imageUrls: List<String> = emptyList()
)
