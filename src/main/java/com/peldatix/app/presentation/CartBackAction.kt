/*
 * Pops the navigation back stack each time it is invoked, as the cart's back callback.
 */
package com.peldatix.app.presentation

import androidx.navigation.NavHostController

// Back from the cart.
internal class CartBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
