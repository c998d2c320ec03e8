/*
 * Exposes the profile screen as a navigation route body; nothing is read from the back-stack
 * entry.
 */
package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.profile.ProfileScreen

/**
 * Holds only the nav controller, so the route keeps no state of its own; the callback objects
 * below are created again on each recomposition.
 */
internal class ProfileRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * The animated scope and back-stack entry are accepted to fit the destination signature but
     * are not read.
     */
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // All eight callbacks wrap the same controller. Only the CMS one takes an argument, a slug
        // turned into "cms/<slug>".
        ProfileScreen(
            onNavigateToLogin = NavigateToLogin(navController),
            onNavigateToOrders = NavigateToOrderHistory(navController),
            onNavigateToWishlist = NavigateToWishlist(navController),
            onNavigateToSettings = NavigateToSettings(navController),
            onNavigateToVendorPortal = NavigateToVendorPortal(navController),
            onNavigateToSupport = NavigateToSupport(navController),
            onNavigateToDirectChat = NavigateToDirectChat(navController),
            onNavigateToCmsPage = NavigateToCmsPage(navController),
        )
    }
}
