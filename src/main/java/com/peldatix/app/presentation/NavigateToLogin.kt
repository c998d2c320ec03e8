/*
 * Pushes the "login" route on top of the current back stack entry.
 */
package com.peldatix.app.presentation

import androidx.navigation.NavHostController

internal class NavigateToLogin(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("login")
    }
}
