/*
 * Callable that writes false into the shared show-More-bottom-sheet flag, so repeated calls leave
 * the same value.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class HideMoreBottomSheet(
    private val showMoreBottomSheetDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showMoreBottomSheetDelegate.value = false
    }
}
