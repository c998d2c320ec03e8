/*
 * Opens the seller app screen on a tab chosen from the route's tab argument, with callbacks for
 * leaving seller mode, adding a product and opening the public profile.
 */
package com.peldatix.app.presentation

import android.content.SharedPreferences
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.seller.SellerAppScreen
import com.peldatix.app.presentation.seller.SellerNavigationTab

/**
 * Content for seller_app?tab=. The tab is a tab index ("0" is home) or a tab name ("PRODUCTS",
 * "LIVE"); anything else opens home.
 */
internal class SellerAppRoute(
    private val sharedPrefs: SharedPreferences,
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val tab = backStackEntry.arguments?.getString("tab") ?: "0"
        // An index is tried first, then a case-insensitive name match: "2" picks the third entry
        // if there is one, "live" matches an entry named LIVE, and "9" with fewer tabs or an
        // unknown name falls back to HOME.
        val initialTab = tab.toIntOrNull()?.let { SellerNavigationTab.entries.getOrNull(it) }
            ?: SellerNavigationTab.entries.find { it.name == tab.uppercase() }
            ?: SellerNavigationTab.HOME
        SellerAppScreen(
            onSwitchToBuyerClick = SellerModeOffToHome(sharedPrefs, navController),
            onAddProductClick = NavigateToVendorProductUpload(navController),
            onOpenPublicProfile = NavigateToPublicSellerProfile(navController),
            initialTab = initialTab
        )
    }
}
