package com.peldatix.app.presentation

import androidx.navigation.NavHostController

/**
 * Leaves the active_call destination when the call ends.
 */
class ActiveCallBackHandler(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
