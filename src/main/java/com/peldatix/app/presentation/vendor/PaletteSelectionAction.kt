/*
 * A function object that, when invoked, copies a palette swatch's hex code and both names into the
 * given editable states, overwriting typed values and leaving images untouched.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

class PaletteSelectionAction(
    private val palette: ColorSwatchItem,
    private val hexValue: MutableState<String>,
    private val nameAr: MutableState<String>,
    private val nameEn: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        hexValue.value = palette.hex
        nameAr.value = palette.nameAr
        nameEn.value = palette.nameEn
    }
}
