/*
 * Cover preset with an id, Arabic and English names, and an image URL.
 */
package com.peldatix.app.presentation.seller

data class LuxuryCoverPreset(
    val id: String,
    val nameAr: String,
    val nameEn: String,
    val imageUrl: String
)
