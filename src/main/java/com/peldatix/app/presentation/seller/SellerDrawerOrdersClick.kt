/*
 * Invoked as a plain function, it passes SellerMoreSection.ORDERS to onNavigateMoreSection and
 * then calls onCloseDrawer.
 */
package com.peldatix.app.presentation.seller

class SellerDrawerOrdersClick(
    private val onNavigateMoreSection: (SellerMoreSection) -> Unit,
    private val onCloseDrawer: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onNavigateMoreSection(SellerMoreSection.ORDERS)
        onCloseDrawer()
    }
}
