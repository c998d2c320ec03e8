package com.peldatix.app.presentation

import androidx.navigation.NavHostController

class NavigateToSupport(
    private val navController: NavHostController,
) : Function0<Unit> {
    override fun invoke() {
        // Pushed on top, so back returns to the vendor application screen.
        navController.navigate("support")
    }
}
