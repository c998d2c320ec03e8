/*
 * Wires WishlistScreen to navigation only. The route keeps no state and reads no arguments from
 * its back-stack entry, so whatever the list shows comes from the screen itself.
 */
package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.wishlist.WishlistScreen

/** Content for wishlist: back pops, a product opens product/{id}. */
internal class WishlistRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // A product tap pushes a new entry on top of this one, so going back from the product
        // returns to the wishlist.
        WishlistScreen(
            onBack = { navController.popBackStack() },
            onProductClick = { id -> navController.navigate("product/$id") }
        )
    }
}
