/*
 * Switches the current tab to MESSAGES, which the tab content renders with SellerMessagesSection
 * when no section is open.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class SellerAppScreenSelectMessagesTab(
    private val currentTab: MutableState<SellerNavigationTab>
) : () -> Unit {
    override fun invoke() {
        currentTab.value = SellerNavigationTab.MESSAGES
    }
}
