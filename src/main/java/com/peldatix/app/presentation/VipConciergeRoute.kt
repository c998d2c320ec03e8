package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.concierge.VipConciergeScreen

/**
 * Route body for the VIP concierge. Back pops the entry; the screen's support exit opens support.
 */
internal class VipConciergeRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        VipConciergeScreen(
            onNavigateBack = VendorScreenBack(navController),
            onNavigateToSupport = NavigateToSupport(navController),
        )
    }
}
