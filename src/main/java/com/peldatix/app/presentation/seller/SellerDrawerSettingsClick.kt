/*
 * Invoked as a plain function, it passes SellerMoreSection.SETTINGS to onNavigateMoreSection and
 * then calls onCloseDrawer.
 */
package com.peldatix.app.presentation.seller

class SellerDrawerSettingsClick(
    private val onNavigateMoreSection: (SellerMoreSection) -> Unit,
    private val onCloseDrawer: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onNavigateMoreSection(SellerMoreSection.SETTINGS)
        onCloseDrawer()
    }
}
