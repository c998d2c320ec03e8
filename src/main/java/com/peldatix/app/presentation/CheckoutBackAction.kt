/*
 * Goes back one screen by popping the top entry off the controller's back stack.
 */
package com.peldatix.app.presentation

import androidx.navigation.NavHostController

internal class CheckoutBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
