/*
 * Immutable profile state whose defaults describe a signed-out user with userId -1.
 */
package com.peldatix.app.presentation.profile

data class ProfileUiState(
    val isLoggedIn: Boolean = false,
    val userName: String = "",
    val userEmail: String = "",
    val userId: Long = -1L,
    val customerId: String = ""
)
