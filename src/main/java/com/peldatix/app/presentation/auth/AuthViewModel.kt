package com.peldatix.app.presentation.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peldatix.app.domain.model.AuthResponse
import com.peldatix.app.domain.model.LoginRequest
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.stubs.GoogleSignIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** isLoggedIn turns true once the repository has stored the session; error holds the server's message. */
data class AuthUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val isLoggedIn: Boolean = false
)

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(AuthUiState())
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    /** The identifier is the account's email or phone number. */
    fun login(identifier: String, password: String) = signIn { authRepository.login(LoginRequest(identifier.trim(), password)) }

    /** A Google account that yields no ID token ends with an error, and the backend is not called. */
    fun googleLogin() = signIn {
        GoogleSignIn.requestIdToken()?.let { authRepository.googleLogin(it) }
            ?: Result.failure(Exception("No Google account is available on this device"))
    }

    private fun signIn(call: suspend () -> Result<AuthResponse>) {
        viewModelScope.launch {
            _uiState.value = AuthUiState(isLoading = true)
            _uiState.value = call().fold(
                onSuccess = { AuthUiState(isLoggedIn = true) },
                onFailure = { AuthUiState(error = it.message ?: "Login failed") }
            )
        }
    }
}
