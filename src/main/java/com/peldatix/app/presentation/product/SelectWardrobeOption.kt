package com.peldatix.app.presentation.product

/**
 * Stores the captured idx, unchecked, as the shared wardrobe index. CompleteOnboarding later saves
 * it and passes it to the mall view.
 */
class SelectWardrobeOption(
    private val idx: Int,
    private val shopperWardrobeIndexDelegate: androidx.compose.runtime.MutableIntState,
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        shopperWardrobeIndexDelegate.intValue = idx
    }
}
