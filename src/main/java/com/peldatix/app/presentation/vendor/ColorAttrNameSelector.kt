/*
 * Labels a swatch by its Arabic name, falling back to English when blank.
 */
package com.peldatix.app.presentation.vendor

object ColorAttrNameSelector : (ColorSwatchItem) -> CharSequence {
    override fun invoke(item: ColorSwatchItem): CharSequence {
        return item.nameAr.takeIf { it.isNotBlank() } ?: item.nameEn
    }
}
