package com.peldatix.app.presentation.product

/**
 * Overwrites the shared nickname with the captured sName, without the 20-char limit
 * NicknameInputHandler applies.
 */
class SelectSuggestedName(
    private val sName: String,
    private val shopperNicknameDelegate: androidx.compose.runtime.MutableState<String>,
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        shopperNicknameDelegate.value = sName
    }
}
