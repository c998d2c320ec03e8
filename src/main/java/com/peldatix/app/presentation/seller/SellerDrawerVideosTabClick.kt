/*
 * Invoked as a plain function, it passes SellerNavigationTab.VIDEOS to onNavigateTab and then
 * calls onCloseDrawer.
 */
package com.peldatix.app.presentation.seller

class SellerDrawerVideosTabClick(
    private val onNavigateTab: (SellerNavigationTab) -> Unit,
    private val onCloseDrawer: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onNavigateTab(SellerNavigationTab.VIDEOS)
        onCloseDrawer()
    }
}
