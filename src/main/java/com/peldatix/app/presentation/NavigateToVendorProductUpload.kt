/*
 * Zero-argument callback that pushes the vendor_product_upload route onto the current back stack.
 */
package com.peldatix.app.presentation

import androidx.navigation.NavHostController

class NavigateToVendorProductUpload(
    private val navController: NavHostController,
) : Function0<Unit> {
    override fun invoke() {
        navController.navigate("vendor_product_upload")
    }
}
