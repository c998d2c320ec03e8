/*
 * Copies a chosen category into three state holders: its id as text, its name in the layout's
 * language (Arabic when RTL, else English), and its first subcategory.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class CategorySelectedAction(
    private val isRtl: Boolean,
    private val selectedCategoryId: MutableState<String>,
    private val selectedCategoryName: MutableState<String>,
    private val selectedSubcategory: MutableState<String>
): (StudioCategory) -> Unit {
    override fun invoke(cat: StudioCategory) {
        selectedCategoryId.value = cat.id.toString()
        selectedCategoryName.value = if (isRtl) cat.nameAr else cat.nameEn
        // An empty subcategory list resets this to an empty string instead of keeping the previous
        // category's choice.
        selectedSubcategory.value = cat.subcategories.firstOrNull() ?: ""
    }
}
