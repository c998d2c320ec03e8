/*
 * Invoked as a plain function, it passes SellerMoreSection.ANALYTICS to onNavigateMoreSection and
 * then calls onCloseDrawer.
 */
package com.peldatix.app.presentation.seller

class SellerDrawerAnalyticsClick(
    private val onNavigateMoreSection: (SellerMoreSection) -> Unit,
    private val onCloseDrawer: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onNavigateMoreSection(SellerMoreSection.ANALYTICS)
        onCloseDrawer()
    }
}
