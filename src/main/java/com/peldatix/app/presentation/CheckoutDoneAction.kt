/*
 * Navigates to the home route once checkout is done, with CheckoutHomeOptions clearing the back
 * stack; the Long argument is ignored.
 */
package com.peldatix.app.presentation

import androidx.navigation.NavHostController

internal class CheckoutDoneAction(private val navController: NavHostController) : (Long) -> Unit {
    override fun invoke(it: Long) {
        navController.navigate(Screen.Home.route, CheckoutHomeOptions)
    }
}
