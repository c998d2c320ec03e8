/*
 * Invoked as a plain function, it passes SellerNavigationTab.MESSAGES to onNavigateTab and then
 * calls onCloseDrawer.
 */
package com.peldatix.app.presentation.seller

class SellerDrawerMessagesTabClick(
    private val onNavigateTab: (SellerNavigationTab) -> Unit,
    private val onCloseDrawer: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onNavigateTab(SellerNavigationTab.MESSAGES)
        onCloseDrawer()
    }
}
