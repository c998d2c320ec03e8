/*
 * Renders the cart destination as a composable content lambda and wires CartScreen's back and
 * checkout callbacks to action objects built from the same NavHostController.
 */
package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.cart.CartScreen

internal class CartRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // The animation scope and back stack entry are not read, and the actions are rebuilt on
        // each recomposition.
        CartScreen(
            onBack = CartBackAction(navController),
            onCheckout = CartCheckoutAction(navController),
        )
    }
}
