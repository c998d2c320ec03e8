/*
 * Logs in with the trimmed identifier. On success it stores the user's id and display name, closes
 * the login dialog, joins the room in the background and broadcasts PEER_JOINED before calling
 * onSuccess. Thrown errors and failed results both reach onError, with a fixed fallback message
 * when there is none.
 */
package com.peldatix.app.presentation.livestream

import android.util.Log

import androidx.lifecycle.viewModelScope

import com.peldatix.app.domain.model.LoginRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun LiveStreamViewModel.runQuickLogin(
    loginIdentifier: String,
    passwordInput: String,
    onError: (String) -> Unit,
    onSuccess: () -> Unit,
) {
    // If the login call throws, the function returns early, so below this point loginResult always
    // holds a value to unwrap.
    val loginResult = try {
        authRepository.login(LoginRequest(loginIdentifier.trim(), passwordInput))
    } catch (e: Exception) {
        onError(e.message ?: "حدث خطأ غير متوقع أثناء تسجيل الدخول")
        return
    }
    try {
        loginResult.onSuccess { authResponse ->
            val user = authResponse.user
            // Fall back to the e-mail's local part when the user has no name.
            val fullName = listOfNotNull(user.firstName, user.lastName).joinToString(" ").takeIf { it.isNotBlank() } ?: user.email.substringBefore("@")

            _uiState.value = _uiState.value.copy(
                currentUserId = user.id,
                currentUserName = fullName,
                showLoginDialog = false
            )

            // The join runs in its own IO coroutine, so onSuccess does not wait for it, and a join
            // failure is only logged.
            viewModelScope.launch(Dispatchers.IO) { joinRoomAfterLogin(user, fullName) }

            try {
                chatWebSocketClient.sendLiveBroadcast(
                    roomId = effectiveRoomId,
                    type = "PEER_JOINED",
                    senderId = user.id,
                    senderName = fullName,
                    payload = fullName
                )
            } catch (e: Exception) {
                // A failed broadcast is only logged, so onSuccess still runs because the login
                // itself succeeded.
                Log.e("LiveStreamVM", "Error broadcasting PEER_JOINED after login", e)
            }
            onSuccess()
        }.onFailure { error ->
            onError(error.message ?: "فشل تسجيل الدخول، يرجى التأكد من صحة البيانات المدخلة")
        }
    } catch (e: Exception) {
        onError(e.message ?: "حدث خطأ غير متوقع أثناء تسجيل الدخول")
    }
}
