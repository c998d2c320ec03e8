/*
 * Builds the vendor dashboard route. Its back exit goes to SellerModeOffToHome, which gets both
 * the shared preferences and the nav controller, and its upload request goes to
 * NavigateToVendorProductUpload. The back-stack entry's arguments are not read.
 */
package com.peldatix.app.presentation

import android.content.SharedPreferences
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.vendor.VendorDashboardScreen

/** Content for vendor_dashboard: the seller app; leaving it turns seller mode off. */
internal class VendorDashboardRoute(
    private val sharedPrefs: SharedPreferences,
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        VendorDashboardScreen(
            onNavigateBack = SellerModeOffToHome(sharedPrefs, navController),
            onNavigateToUploadProduct = NavigateToVendorProductUpload(navController)
        )
    }
}
