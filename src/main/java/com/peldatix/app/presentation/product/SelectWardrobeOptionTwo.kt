package com.peldatix.app.presentation.product

/**
 * Behaves like SelectWardrobeOption: it writes the captured idx, with no range check, into the
 * shared wardrobe index state.
 */
class SelectWardrobeOptionTwo(
    private val idx: Int,
    private val shopperWardrobeIndexDelegate: androidx.compose.runtime.MutableIntState,
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        shopperWardrobeIndexDelegate.intValue = idx
    }
}
