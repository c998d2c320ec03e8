/*
 * Declares the authentication contract: suspend calls that sign in, register through an emailed
 * one-time code, or log out each return a Kotlin Result, while saving, reading and clearing the
 * token and reading the user id are plain synchronous calls.
 */
package com.peldatix.app.domain.repository

import com.peldatix.app.domain.model.AuthResponse
import com.peldatix.app.domain.model.LoginRequest
import com.peldatix.app.domain.model.RegisterWithOtpRequest

interface AuthRepository {
    suspend fun login(request: LoginRequest): Result<AuthResponse>
    /**
     * fcmToken is nullable, so a quick login can be requested without a push token.
     */
    suspend fun quickLogin(identifier: String, password: String, fcmToken: String?): Result<AuthResponse>
    suspend fun requestRegistrationOtp(email: String): Result<Unit>
    suspend fun verifyRegistrationOtp(email: String, otp: String): Result<Unit>
    suspend fun registerWithOtp(request: RegisterWithOtpRequest): Result<AuthResponse>
    suspend fun googleLogin(idToken: String): Result<AuthResponse>
    suspend fun getAuthProviders(): Result<Map<String, String>>
    fun saveToken(token: String)
    fun getToken(): String?
    fun getCurrentUserId(): Long?
    suspend fun logout(): Result<Unit>
    fun clearToken()
    suspend fun syncFcmTokenAndLanguage(): Result<Unit>
}
