/*
 * Callable that replaces the shared profile state with the given value, without the reload that
 * OnProfileUpdated runs.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class SetProfileState(
    private val profileStateDelegate: MutableState<SellerProfileState>
) : (SellerProfileState) -> Unit {
    override fun invoke(it: SellerProfileState) {
        profileStateDelegate.value = it
    }
}
