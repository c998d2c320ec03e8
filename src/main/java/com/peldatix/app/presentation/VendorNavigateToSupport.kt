/*
 * Zero-argument callback that pushes the support route onto the current back stack.
 */
package com.peldatix.app.presentation

import androidx.navigation.NavHostController

class VendorNavigateToSupport(
    private val navController: NavHostController,
) : Function0<Unit> {
    override fun invoke() {
        navController.navigate("support")
    }
}
