/*
 * Holds one category with Arabic and English names, an emoji icon, subcategory names and an
 * optional image URL.
 */
package com.peldatix.app.presentation.vendor

data class StudioCategory(
    val id            : Long,
    val name          : String,
    val nameAr        : String,
    val nameEn        : String,
    val iconEmoji     : String,
    val subcategories : List<String>,
    val imageUrl      : String? = null
)
