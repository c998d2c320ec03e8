/*
 * Invoked as a plain function, it passes SellerNavigationTab.LIVE to onNavigateTab and then calls
 * onCloseDrawer.
 */
package com.peldatix.app.presentation.seller

class SellerDrawerLiveTabClick(
    private val onNavigateTab: (SellerNavigationTab) -> Unit,
    private val onCloseDrawer: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onNavigateTab(SellerNavigationTab.LIVE)
        onCloseDrawer()
    }
}
