package com.peldatix.app.presentation.profile

import androidx.compose.runtime.State

/** Opens the order history, or the login screen when the user is signed out. */
internal class ProfileOrderStepsAction3(
    private val onNavigateToOrderHistory: () -> Unit,
    private val onNavigateToLogin: () -> Unit,
    private val uiState: State<ProfileUiState>,
) : () -> Unit {
    override fun invoke() {
        // Reads the state on each click rather than at construction, so sign-in changes apply
        // immediately.
        val loggedIn = uiState.value.isLoggedIn
        if (loggedIn) onNavigateToOrderHistory() else onNavigateToLogin()
    }
}
