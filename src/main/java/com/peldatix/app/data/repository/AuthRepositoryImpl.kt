/*
 * Implements the authentication repository on top of AuthApi and keeps the session in
 * SharedPreferences. Password login, Google login and OTP registration each call the API on the IO
 * dispatcher and turn the response into a Result. On success they store the access token under
 * TOKEN_KEY, plus the user id, customer id, name, email, role and refresh token, then upload the
 * device push token in the background. Google login and registration first add country, locale and
 * time zone values from DeviceCountryTelemetryUtil to the request. getToken, getCurrentUserId and
 * syncFcmTokenAndLanguage read what the logins wrote, and logout removes it.
 */
package com.peldatix.app.data.repository

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import com.peldatix.app.core.util.DeviceCountryTelemetryUtil
import com.peldatix.app.data.remote.AuthApi
import com.peldatix.app.domain.model.AuthResponse
import com.peldatix.app.domain.model.FcmTokenRequest
import com.peldatix.app.domain.model.GoogleLoginRequest
import com.peldatix.app.domain.model.LoginRequest
import com.peldatix.app.domain.model.RegisterWithOtpRequest
import com.peldatix.app.domain.model.RequestRegistrationOtpRequest
import com.peldatix.app.domain.model.VerifyOtpRequest
import com.peldatix.app.domain.repository.AuthRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The SharedPreferences instance is the only session store here; every method reads or writes the
 * same keys in it, so a key renamed in one place must be renamed in all.
 */
class AuthRepositoryImpl @Inject constructor(
    private val authApi: AuthApi,
    private val sharedPreferences: SharedPreferences,
    @ApplicationContext private val context: Context
) : AuthRepository {

    /**
     * Scope for fire-and-forget push token uploads, so they keep running after the suspending
     * login call has returned its Result. SupervisorJob keeps one failed upload from cancelling
     * the others.
     */
    private val repositoryScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Key for the access token, shared by getToken, saveToken and clearToken, and so indirectly by
     * every login path.
     */
    private val TOKEN_KEY = "jwt_token"

    /**
     * Returns a Result and does not rethrow. A non-2xx status gives "HTTP Error: code", a 2xx body
     * with success not true or no data gives the server message or "Login failed", and a thrown
     * exception is returned as the failure.
     */
    override suspend fun login(request: LoginRequest): Result<AuthResponse> = withContext(Dispatchers.IO) {
        try {
            val response = authApi.login(request)
            // For a Retrofit Response, isSuccessful means a 2xx status; only then is body() read.
            if (response.isSuccessful) {
                val body = response.body()
                val authData = body?.data
                if (body?.success == true && authData != null) {
                    // The token is saved before the user fields so that later API calls made by
                    // the caller find it.
                    saveToken(authData.accessToken)

                    // Fall back to an id derived from the numeric user id when the server sends none
                    val generatedCustomerId = authData.user.customerId.takeIf { !it.isNullOrBlank() }
                        ?: if (authData.user.id > 0) "%09d".format(Locale.US, 100_000_000L + authData.user.id) else ""

                    // apply writes to disk in the background, but later reads in this process
                    // already see the values. Worked customer id: user id 42 gives 100000000 + 42
                    // = "100000042"; an id of 0 or less gives "". Name: firstName "A" and lastName
                    // null give "A"; both null join to "" and are stored as "User". A null role is
                    // stored as "CUSTOMER".
                    sharedPreferences.edit()
                        .putLong("user_id", authData.user.id)
                        .putString("customer_id", generatedCustomerId)
                        .putString("user_name", listOfNotNull(authData.user.firstName, authData.user.lastName).joinToString(" ").takeIf { it.isNotBlank() } ?: "User")
                        .putString("user_email", authData.user.email)
                        .putString("user_role", authData.user.role ?: "CUSTOMER")
                        .putString("refresh_token", authData.refreshToken)
                        .apply()

                    // The outer try catches a synchronous throw from
                    // FirebaseMessaging.getInstance, for example when Firebase is not initialized,
                    // so the login still succeeds.
                    try {
                        // The listener runs later, after login has already returned success; a
                        // failed token task is ignored without a log.
                        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                val fcmToken = task.result
                                // The language is read when the token arrives, with "ar" as the
                                // default, so the value sent is whatever is stored at that moment.
                                val currentLang = sharedPreferences.getString("app_language", "ar") ?: "ar"
                                repositoryScope.launch {
                                    try {
                                        // Runs after saveToken, so the upload can carry the new
                                        // session.
                                        authApi.updateFcmToken(FcmTokenRequest(fcmToken, currentLang))
                                    } catch (e: Exception) {
                                        Log.e("FCM", "Failed to upload FCM token on login", e)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("FCM", "Firebase not initialized or token fetch failed", e)
                    }

                    // Success does not depend on the push token upload.
                    Result.success(authData)
                } else {
                    // Reached for a 2xx reply whose success flag is not true, whose data is null,
                    // or whose body is null.
                    Result.failure(Exception(body?.message ?: "Login failed"))
                }
            } else {
                Result.failure(Exception("HTTP Error: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * A login by email or phone and password, as login does; fcmToken is not used, login uploads
     * the device's push token itself.
     */
    override suspend fun quickLogin(identifier: String, password: String, fcmToken: String?): Result<AuthResponse> =
        login(LoginRequest(identifier, password))

    /**
     * Follows the same three failure paths as login and stores nothing; the map is passed through
     * exactly as the server sent it.
     */
    override suspend fun getAuthProviders(): Result<Map<String, String>> = withContext(Dispatchers.IO) {
        try {
            val response = authApi.getAuthProviders()
            if (response.isSuccessful) {
                val body = response.body()
                val providers = body?.data
                if (body?.success == true && providers != null) {
                    Result.success(providers)
                } else {
                    Result.failure(Exception(body?.message ?: "Failed to fetch auth providers"))
                }
            } else {
                Result.failure(Exception("HTTP Error: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Sends the Google id token with device telemetry. Unlike registerWithOtp, the caller cannot
     * supply any of the country fields.
     */
    override suspend fun googleLogin(idToken: String): Result<AuthResponse> = withContext(Dispatchers.IO) {
        try {
            // The country code sent is the resolved country's isoCode; the SIM, network, locale
            // and time zone values go through unchanged.
            val capturedTelemetry = DeviceCountryTelemetryUtil.harvestTelemetry(context)
            val request = GoogleLoginRequest(
                idToken = idToken,
                countryCode = capturedTelemetry.resolvedCountry.isoCode,
                simCountry = capturedTelemetry.simCountry,
                networkCountry = capturedTelemetry.networkCountry,
                deviceLocale = capturedTelemetry.deviceLocale,
                timeZone = capturedTelemetry.timeZone
            )

            val response = authApi.googleLogin(request)
            if (response.isSuccessful) {
                val body = response.body()
                val authData = body?.data
                if (body?.success == true && authData != null) {
                    // From here on the session handling matches login: the same keys, the same
                    // customer id fallback and the same background push token upload.
                    saveToken(authData.accessToken)

                    // Fall back to an id derived from the numeric user id when the server sends none
                    val generatedCustomerId = authData.user.customerId.takeIf { !it.isNullOrBlank() }
                        ?: if (authData.user.id > 0) "%09d".format(Locale.US, 100_000_000L + authData.user.id) else ""

                    sharedPreferences.edit()
                        .putLong("user_id", authData.user.id)
                        .putString("customer_id", generatedCustomerId)
                        .putString("user_name", listOfNotNull(authData.user.firstName, authData.user.lastName).joinToString(" ").takeIf { it.isNotBlank() } ?: "User")
                        .putString("user_email", authData.user.email)
                        .putString("user_role", authData.user.role ?: "CUSTOMER")
                        .putString("refresh_token", authData.refreshToken)
                        .apply()

                    try {
                        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                val fcmToken = task.result
                                val currentLang = sharedPreferences.getString("app_language", "ar") ?: "ar"
                                repositoryScope.launch {
                                    try {
                                        authApi.updateFcmToken(FcmTokenRequest(fcmToken, currentLang))
                                    } catch (e: Exception) {
                                        Log.e("FCM", "Failed to upload FCM token on login", e)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("FCM", "Firebase not initialized or token fetch failed", e)
                    }

                    Result.success(authData)
                } else {
                    // Only the default message differs from login when the server gives none.
                    Result.failure(Exception(body?.message ?: "Google Login failed"))
                }
            } else {
                Result.failure(Exception("HTTP Error: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Success needs both a 2xx status and success == true. For a non-2xx reply Retrofit usually
     * has a null body(), so the message falls back to "Failed to send OTP" and the HTTP code is
     * not reported.
     */
    override suspend fun requestRegistrationOtp(email: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val response = authApi.requestRegistrationOtp(RequestRegistrationOtpRequest(email))
            if (response.isSuccessful && response.body()?.success == true) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.body()?.message ?: "Failed to send OTP"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Like requestRegistrationOtp, it keeps only the success flag, and a verified code stores
     * nothing locally.
     */
    override suspend fun verifyRegistrationOtp(email: String, otp: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val response = authApi.verifyRegistrationOtp(VerifyOtpRequest(email, otp))
            if (response.isSuccessful && response.body()?.success == true) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.body()?.message ?: "Failed to verify OTP"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun registerWithOtp(request: RegisterWithOtpRequest): Result<AuthResponse> = withContext(Dispatchers.IO) {
        try {
            // Telemetry is gathered even when the request already has every field, because the
            // copy below needs the values for its fallbacks.
            val capturedTelemetry = DeviceCountryTelemetryUtil.harvestTelemetry(context)
            // Values supplied by the caller win over the device telemetry
            val enrichedRequest = request.copy(
                countryCode = request.countryCode ?: capturedTelemetry.resolvedCountry.isoCode,
                simCountry = request.simCountry ?: capturedTelemetry.simCountry,
                networkCountry = request.networkCountry ?: capturedTelemetry.networkCountry,
                deviceLocale = request.deviceLocale ?: capturedTelemetry.deviceLocale,
                timeZone = request.timeZone ?: capturedTelemetry.timeZone
            )

            // Example: a request with countryCode set and timeZone null keeps its own country code
            // and takes the time zone from telemetry.
            val response = authApi.registerWithOtp(enrichedRequest)
            if (response.isSuccessful) {
                val body = response.body()
                val authData = body?.data
                if (body?.success == true && authData != null) {
                    // After a successful registration the new user is logged in, with the same
                    // stored keys and push token upload as login.
                    saveToken(authData.accessToken)

                    // Fall back to an id derived from the numeric user id when the server sends none
                    val generatedCustomerId = authData.user.customerId.takeIf { !it.isNullOrBlank() }
                        ?: if (authData.user.id > 0) "%09d".format(Locale.US, 100_000_000L + authData.user.id) else ""

                    sharedPreferences.edit()
                        .putLong("user_id", authData.user.id)
                        .putString("customer_id", generatedCustomerId)
                        .putString("user_name", listOfNotNull(authData.user.firstName, authData.user.lastName).joinToString(" ").takeIf { it.isNotBlank() } ?: "User")
                        .putString("user_email", authData.user.email)
                        .putString("user_role", authData.user.role ?: "CUSTOMER")
                        .putString("refresh_token", authData.refreshToken)
                        .apply()

                    try {
                        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                val fcmToken = task.result
                                val currentLang = sharedPreferences.getString("app_language", "ar") ?: "ar"
                                repositoryScope.launch {
                                    try {
                                        authApi.updateFcmToken(FcmTokenRequest(fcmToken, currentLang))
                                    } catch (e: Exception) {
                                        Log.e("FCM", "Failed to upload FCM token on login", e)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("FCM", "Firebase not initialized or token fetch failed", e)
                    }

                    Result.success(authData)
                } else {
                    Result.failure(Exception(body?.message ?: "Registration failed"))
                }
            } else {
                Result.failure(Exception("HTTP Error: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Always returns success. The token and the user keys are removed whether or not the server
     * call worked, while customer_id and app_language stay stored.
     */
    override suspend fun logout(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // The response is not inspected, so an error status still counts as a logged-out
            // session; only a thrown exception reaches the catch.
            authApi.logout()
            clearToken()
            sharedPreferences.edit()
                .remove("user_id")
                .remove("user_name")
                .remove("user_email")
                .remove("user_role")
                .remove("refresh_token")
                .apply()
            Result.success(Unit)
        } catch (e: Throwable) {
            // Local session is cleared even when the server call fails
            clearToken()
            sharedPreferences.edit()
                .remove("user_id")
                .remove("user_name")
                .remove("user_email")
                .remove("user_role")
                .remove("refresh_token")
                .apply()
            // Callers cannot tell from the Result whether the server logout call failed.
            Result.success(Unit)
        }
    }

    /**
     * Returns null when no login has saved a token or after clearToken.
     */
    override fun getToken(): String? {
        return sharedPreferences.getString(TOKEN_KEY, null)
    }

    override fun saveToken(token: String) {
        sharedPreferences.edit().putString(TOKEN_KEY, token).apply()
    }

    override fun clearToken() {
        sharedPreferences.edit().remove(TOKEN_KEY).apply()
    }

    /**
     * -1 is the stored-nothing sentinel, so no login yet and logout both give null.
     */
    override fun getCurrentUserId(): Long? {
        val userId = sharedPreferences.getLong("user_id", -1L)
        return if (userId != -1L) userId else null
    }

    override suspend fun syncFcmTokenAndLanguage(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Bridges the callback-based Firebase task into this coroutine, so await suspends
            // until the listener completes it with the token or with null.
            val deferredToken = CompletableDeferred<String?>()
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    deferredToken.complete(task.result)
                } else {
                    deferredToken.complete(null)
                }
            }
            // A failed task completes with null, and that ends the call early with a failure
            // before any network request is made.
            val token = deferredToken.await()
                ?: return@withContext Result.failure(Exception("FCM token fetch failed"))

            // The same "ar" default as the login uploads; the server gets the language stored at
            // call time.
            val currentLang = sharedPreferences.getString("app_language", "ar") ?: "ar"
            val response = authApi.updateFcmToken(FcmTokenRequest(token, currentLang))
            // Unlike the background uploads, this path checks the reply and reports a non-2xx
            // status or a false success flag as a failure.
            if (response.isSuccessful && response.body()?.success == true) {
                android.util.Log.d("AuthRepository", "Synced FCM token and language ($currentLang) successfully!")
                Result.success(Unit)
            } else {
                Result.failure(Exception("HTTP Error: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
