package com.peldatix.app.presentation.profile

import androidx.compose.runtime.State

/** Opens the order history, or the login screen when the user is signed out. */
internal class ProfileOrderStepsAction4(
    private val onNavigateToOrderHistory: () -> Unit,
    private val onNavigateToLogin: () -> Unit,
    private val uiState: State<ProfileUiState>,
) : () -> Unit {
    override fun invoke() {
        // State is read per invocation, so a later sign-in or sign-out picks the right screen.
        val loggedIn = uiState.value.isLoggedIn
        if (loggedIn) onNavigateToOrderHistory() else onNavigateToLogin()
    }
}
