package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.auth.RegisterScreen

/**
 * Content for the register destination. The new account is signed in, so the login screen it was
 * opened from closes with it.
 */
class RegisterRoute(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        RegisterScreen(
            onRegistered = {
                if (!navController.popBackStack("login", inclusive = true)) navController.popBackStack()
            }
        )
    }
}
