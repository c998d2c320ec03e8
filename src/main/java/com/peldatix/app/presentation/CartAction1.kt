package com.peldatix.app.presentation

import androidx.navigation.NavHostController

// Back from the cart.
internal class CartAction1(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
