package com.peldatix.app.presentation

import androidx.navigation.NavHostController

internal class NavigateToSupport(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        // Repeated calls each push another support entry, with no single-top check.
        navController.navigate("support")
    }
}
