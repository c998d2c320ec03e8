/*
 * Builds the route for the vendor application screen alone. It wires back to VendorScreenBack, the
 * seller-mode switch to VendorSellerModeOn with the shared preferences, and support to
 * VendorNavigateToSupport. No arguments are read from the back-stack entry.
 */
package com.peldatix.app.presentation

import android.content.SharedPreferences
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.vendor.VendorApplicationScreen

internal class VendorApplicationRoute(
    private val navController: NavHostController,
    private val sharedPrefs: SharedPreferences,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Always shows the application screen, skipping the is_seller and user_role checks of
        // SellerOrVendorContent.
        VendorApplicationScreen(
            onBackClick = VendorScreenBack(navController),
            onSwitchToSellerMode = VendorSellerModeOn(sharedPrefs, navController),
            onNavigateToSupport = VendorNavigateToSupport(navController),
        )
    }
}
