/*
 * Describes one category attribute with bilingual labels, a type, options and a mutable selection.
 */
package com.peldatix.app.presentation.vendor

data class CategoryAttributeField(
    val key: String,
    val labelAr: String,
    val labelEn: String,
    val type: String,
    val options: List<String> = emptyList(),
    var selectedValue: String = ""
)
