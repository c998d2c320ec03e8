package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.auth.LoginScreen
import com.peldatix.app.presentation.profile.ProfileViewModel

/**
 * Content for the login destination. After a login the shared profile view model reads the new
 * session, then the screen closes.
 */
class LoginRoute(
    private val profileViewModel: ProfileViewModel,
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        LoginScreen(
            onLoginSuccess = {
                profileViewModel.checkAuthStatus()
                navController.popBackStack()
            },
            onNavigateToRegister = { navController.navigate("register") }
        )
    }
}
