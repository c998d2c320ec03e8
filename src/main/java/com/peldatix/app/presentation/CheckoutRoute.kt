/*
 * Renders the checkout destination, giving CheckoutScreen a back callback that pops one entry and
 * an order-success callback that navigates home with the back stack cleared.
 */
package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.checkout.CheckoutScreen

internal class CheckoutRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // The Long passed to onOrderSuccess is never used, so every successful order leads home
        // the same way.
        CheckoutScreen(
            onBackClick = CheckoutBackAction(navController),
            onOrderSuccess = CheckoutDoneAction(navController),
        )
    }
}
