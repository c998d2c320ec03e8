/*
 * Reads login details from SharedPreferences and publishes them as a ProfileUiState StateFlow, and
 * it also performs logout. checkAuthStatus runs from init and again when logout finishes, so the
 * state is rebuilt from the stored token and user fields each time. Logout first disconnects chat
 * and then calls the auth repository. A failure in either call is only logged.
 */
package com.peldatix.app.presentation.profile

import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.domain.repository.ChatRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val sharedPreferences: SharedPreferences,
    private val authRepository: AuthRepository,
    private val chatRepository: ChatRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    init {
        checkAuthStatus()
    }

    fun checkAuthStatus() {
        val token = sharedPreferences.getString("jwt_token", null)
        val name = sharedPreferences.getString("user_name", null)
        val email = sharedPreferences.getString("user_email", null)
        val userId = sharedPreferences.getLong("user_id", -1L)
        
        // 9-digit zero-padded format
        var customerId = sharedPreferences.getString("customer_id", null)
        // A customer id is derived only when none is stored and the user id is positive. For
        // userId 42 the result is 100000000 + 42, formatted as "100000042". It is saved so that
        // later calls reuse it. Locale.US keeps the digits ASCII.
        if (customerId.isNullOrBlank() && userId > 0) {
            customerId = String.format(Locale.US, "%09d", 100000000L + userId)
            sharedPreferences.edit().putString("customer_id", customerId).apply()
        }

        // Logged-in status depends only on a non-empty token. Missing name or email fall back to
        // placeholder text.
        _uiState.value = _uiState.value.copy(
            isLoggedIn = !token.isNullOrEmpty(),
            userName = name ?: "Guest",
            userEmail = email ?: "Please login to view details",
            userId = userId,
            customerId = customerId ?: ""
        )
    }

    fun logout() {
        viewModelScope.launch {
            try {
                chatRepository.disconnect()
            } catch (e: Throwable) {
                Log.e("ProfileViewModel", "Failed to disconnect chat repository safely during logout", e)
            }
            // This runs even if the chat disconnect threw, because that failure was caught above.
            try {
                authRepository.logout()
            } catch (e: Throwable) {
                Log.e("ProfileViewModel", "Failed to perform authRepository.logout() cleanly", e)
            } finally {
                // The state is refreshed from preferences whether the auth logout succeeded or
                // failed.
                checkAuthStatus()
            }
        }
    }
}
