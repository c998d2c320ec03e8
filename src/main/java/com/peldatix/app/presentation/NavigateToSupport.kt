package com.peldatix.app.presentation

import androidx.navigation.NavHostController

class NavigateToSupport(
    private val navController: NavHostController,
) : Function0<Unit> {
    override fun invoke() {
        // Repeated calls each push another support entry, with no single-top check.
        // Pushed on top, so back returns to the vendor application screen.
        navController.navigate("support")
    }
}
