/*
 * Composable route body that chooses between the seller app and the vendor application screen from
 * stored preferences. It then wires each screen's callbacks to navigation objects built from the
 * same SharedPreferences and NavHostController.
 */
package com.peldatix.app.presentation

import android.content.SharedPreferences
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.seller.SellerAppScreen
import com.peldatix.app.presentation.vendor.VendorApplicationScreen

internal class VendorPortalRoute(
    private val sharedPrefs: SharedPreferences,
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Seller mode holds when is_seller is true, or otherwise when user_role contains VENDOR.
        // The check is case-sensitive, so ROLE_VENDOR matches but vendor does not, and a missing
        // role reads as empty and fails.
        var isSellerMode = false
        if (!sharedPrefs.getBoolean("is_seller", false)) {
            // Not flagged as seller: fall back to the stored user role
            val role = sharedPrefs.getString("user_role", "") ?: ""
            if (role.contains("VENDOR")) isSellerMode = true
        } else {
            isSellerMode = true
        }

        if (isSellerMode) {
            // Approved seller: persist seller mode before showing the seller app
            sharedPrefs.edit().putBoolean("is_seller_mode_active", true).apply()
            // Switching to buyer clears the flag again through SellerModeOffToHome.
            SellerAppScreen(
                onSwitchToBuyerClick = SellerModeOffToHome(sharedPrefs, navController),
                onAddProductClick = NavigateToVendorProductUpload(navController),
                onOpenPublicProfile = NavigateToPublicSellerProfile(navController),
            )
        } else {
            // Not approved: show the vendor application screen
            VendorApplicationScreen(
                onBackClick = VendorApplicationBack(navController),
                onSwitchToSellerMode = SellerModeOn(sharedPrefs, navController),
                onNavigateToSupport = NavigateToSupport(navController),
            )
        }
    }
}
