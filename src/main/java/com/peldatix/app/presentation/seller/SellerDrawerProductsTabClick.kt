/*
 * Invoked as a plain function, it passes SellerNavigationTab.PRODUCTS to onNavigateTab and then
 * calls onCloseDrawer.
 */
package com.peldatix.app.presentation.seller

class SellerDrawerProductsTabClick(
    private val onNavigateTab: (SellerNavigationTab) -> Unit,
    private val onCloseDrawer: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onNavigateTab(SellerNavigationTab.PRODUCTS)
        onCloseDrawer()
    }
}
