package com.peldatix.app.presentation.product

/**
 * Takes typed text only when its length is at most 20 chars. Longer input is dropped, and the
 * previous nickname stays.
 */
class NicknameInputHandler(private val shopperNicknameDelegate: androidx.compose.runtime.MutableState<String>) : kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    override fun invoke(it: String) {
        if (it.length <= 20) {
            shopperNicknameDelegate.value = it
        }
    }
}
