/*
 * Renders the order history destination and passes OrderHistoryScreen one back callback, which
 * pops the current entry off the shared controller's stack.
 */
package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.order.OrderHistoryScreen

internal class OrderHistoryRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // Neither the animation scope nor the back stack entry is read, and the back action is
        // rebuilt on each recomposition.
        OrderHistoryScreen(
            onNavigateBack = OrderHistoryBackAction(navController),
        )
    }
}
