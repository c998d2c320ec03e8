/*
 * Pushes the "vendor_portal" route on top of the stack, so back returns to the caller.
 */
package com.peldatix.app.presentation

import androidx.navigation.NavHostController

internal class NavigateToVendorPortal(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("vendor_portal")
    }
}
