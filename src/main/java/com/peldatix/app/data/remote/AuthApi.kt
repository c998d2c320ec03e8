/*
 * Declares the Retrofit authentication calls: login, Google login, token refresh, OTP
 * registration, logout and FCM token upload. Each returns the raw Response wrapping an
 * ApiResponse, so callers must check both the HTTP status and the body. Calls typed Void carry no
 * data.
 */
package com.peldatix.app.data.remote

import com.peldatix.app.domain.model.ApiResponse
import com.peldatix.app.domain.model.AuthResponse
import com.peldatix.app.domain.model.FcmTokenRequest
import com.peldatix.app.domain.model.GoogleLoginRequest
import com.peldatix.app.domain.model.LoginRequest
import com.peldatix.app.domain.model.RegisterWithOtpRequest
import com.peldatix.app.domain.model.RequestRegistrationOtpRequest
import com.peldatix.app.domain.model.VerifyOtpRequest

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthApi {
    @POST("api/v1/auth/login")
    suspend fun login(@Body request: LoginRequest): Response<ApiResponse<AuthResponse>>

    @POST("api/v1/auth/google")
    suspend fun googleLogin(@Body request: GoogleLoginRequest): Response<ApiResponse<AuthResponse>>

    @GET("api/v1/auth/providers")
    suspend fun getAuthProviders(): Response<ApiResponse<Map<String, String>>>

    /**
     * The refresh token travels in the X-Refresh-Token header rather than the body. A successful
     * call returns a new AuthResponse.
     */
    @POST("api/v1/auth/refresh")
    suspend fun refreshToken(@Header("X-Refresh-Token") refreshToken: String): Response<ApiResponse<AuthResponse>>

    /**
     * Of the three registration calls, only registerWithOtp returns an AuthResponse; requesting
     * and verifying the OTP return no data.
     */
    @POST("api/v1/auth/request-registration-otp")
    suspend fun requestRegistrationOtp(@Body request: RequestRegistrationOtpRequest): Response<ApiResponse<Void>>

    @POST("api/v1/auth/verify-registration-otp")
    suspend fun verifyRegistrationOtp(@Body request: VerifyOtpRequest): Response<ApiResponse<Void>>

    @POST("api/v1/auth/register-with-otp")
    suspend fun registerWithOtp(@Body request: RegisterWithOtpRequest): Response<ApiResponse<AuthResponse>>

    @POST("api/v1/auth/logout")
    suspend fun logout(): Response<ApiResponse<Void>>

    /**
     * This call sits under the users path, not under auth.
     */
    @POST("api/v1/users/fcm-token")
    suspend fun updateFcmToken(@Body request: FcmTokenRequest): Response<ApiResponse<Void>>
}
