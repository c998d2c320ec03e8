/*
 * Invoked as a plain function, it calls onCloseDrawer first and then onNavigateToUploadProduct,
 * with no arguments.
 */
package com.peldatix.app.presentation.seller

class SellerDrawerUploadProductClick(
    private val onCloseDrawer: () -> Unit,
    private val onNavigateToUploadProduct: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onCloseDrawer()
        onNavigateToUploadProduct()
    }
}
