/*
 * Shows the vendor dashboard by reusing SellerAppScreen: switching to buyer triggers back
 * navigation, and adding a product opens the upload flow.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.Composable
import com.peldatix.app.presentation.seller.SellerAppScreen

@Composable
fun VendorDashboardScreen(
    onNavigateBack: () -> Unit = {},
    onNavigateToUploadProduct: () -> Unit = {}
) {
    SellerAppScreen(
        onSwitchToBuyerClick = onNavigateBack,
        onAddProductClick    = onNavigateToUploadProduct
    )
}
