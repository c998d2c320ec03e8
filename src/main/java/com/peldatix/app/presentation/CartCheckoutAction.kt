/*
 * Navigates to the "checkout" route each time it is invoked, as the cart screen's checkout
 * callback.
 */
package com.peldatix.app.presentation

import androidx.navigation.NavHostController

// From the cart to checkout.
internal class CartCheckoutAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("checkout")
    }
}
