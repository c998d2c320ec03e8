/*
 * Invoked as a plain function, it passes SellerMoreSection.INVENTORY to onNavigateMoreSection and
 * then calls onCloseDrawer.
 */
package com.peldatix.app.presentation.seller

class SellerDrawerInventoryClick(
    private val onNavigateMoreSection: (SellerMoreSection) -> Unit,
    private val onCloseDrawer: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onNavigateMoreSection(SellerMoreSection.INVENTORY)
        onCloseDrawer()
    }
}
