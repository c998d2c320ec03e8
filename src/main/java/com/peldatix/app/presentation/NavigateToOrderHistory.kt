/*
 * Pushes the "order_history" route, so back returns to whichever screen called it.
 */
package com.peldatix.app.presentation

import androidx.navigation.NavHostController

internal class NavigateToOrderHistory(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("order_history")
    }
}
