/*
 * Pushes the "wishlist" route on top of the stack, so back returns to the caller.
 */
package com.peldatix.app.presentation

import androidx.navigation.NavHostController

internal class NavigateToWishlist(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("wishlist")
    }
}
