package com.peldatix.app.presentation.product

/**
 * Sets gender to "male" and swaps two fixed presets for another. The replacement is a name
 * SelectFemaleShopper checks, and one of the names checked here is SelectFemaleShopper's
 * replacement. Typed nicknames are kept.
 */
class SelectMaleShopper(
    private val shopperGenderDelegate: androidx.compose.runtime.MutableState<String>,
    private val shopperNicknameDelegate: androidx.compose.runtime.MutableState<String>,
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        shopperGenderDelegate.value = "male"
        if (shopperNicknameDelegate.value == "نورة" || shopperNicknameDelegate.value == "سارة") shopperNicknameDelegate.value = "سلطان"
    }
}
