/*
 * Switches the current tab to LIVE, and if no More section is open the bordered surface then draws
 * nothing.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class SellerAppScreenSelectLiveTab(
    private val currentTab: MutableState<SellerNavigationTab>
) : () -> Unit {
    override fun invoke() {
        currentTab.value = SellerNavigationTab.LIVE
    }
}
