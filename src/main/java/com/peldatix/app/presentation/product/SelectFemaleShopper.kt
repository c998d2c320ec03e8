package com.peldatix.app.presentation.product

/**
 * Sets gender to "female". If the nickname is one of two fixed presets, it is swapped for a third
 * preset; any other nickname is kept. SelectMaleShopper's replacement is one of the names checked
 * here, so toggling gender swaps presets back and forth.
 */
class SelectFemaleShopper(
    private val shopperGenderDelegate: androidx.compose.runtime.MutableState<String>,
    private val shopperNicknameDelegate: androidx.compose.runtime.MutableState<String>,
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        shopperGenderDelegate.value = "female"
        if (shopperNicknameDelegate.value == "سلطان" || shopperNicknameDelegate.value == "فهد") shopperNicknameDelegate.value = "نورة"
    }
}
