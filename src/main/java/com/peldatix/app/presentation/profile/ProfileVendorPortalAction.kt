package com.peldatix.app.presentation.profile

import androidx.compose.runtime.State

/** Opens the vendor portal, or the login screen when the user is signed out. */
internal class ProfileVendorPortalAction(
    private val onNavigateToVendorPortal: () -> Unit,
    private val onNavigateToLogin: () -> Unit,
    private val uiState: State<ProfileUiState>,
) : () -> Unit {
    override fun invoke() {
        // Login status is checked on every call, and exactly one of the two callbacks runs.
        if (uiState.value.isLoggedIn) {
            onNavigateToVendorPortal()
        } else {
            onNavigateToLogin()
        }
    }
}
