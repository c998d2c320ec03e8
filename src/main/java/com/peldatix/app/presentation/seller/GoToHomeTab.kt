/*
 * Callable that sets the shared current-tab state to SellerNavigationTab.HOME each time it is
 * invoked, with no arguments.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class GoToHomeTab(
    private val currentTabDelegate: MutableState<SellerNavigationTab>
) : () -> Unit {
    override fun invoke() {
        currentTabDelegate.value = SellerNavigationTab.HOME
    }
}
