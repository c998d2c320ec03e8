package com.peldatix.app.testing

import android.os.Looper
import com.peldatix.app.domain.model.RegisterWithOtpRequest
import com.peldatix.app.domain.repository.AuthRepository
import kotlinx.coroutines.flow.StateFlow
import org.robolectric.Shadows.shadowOf

/** A new signed-in customer per test (its email is returned), and a wait for a view model's state. */
object Shopper {
    suspend fun signUp(auth: AuthRepository): String {
        val email = Backend.uniqueEmail("buyer")
        auth.requestRegistrationOtp(email).getOrThrow()
        val otp = Backend.otpFor(email)
        auth.verifyRegistrationOtp(email, otp).getOrThrow()
        auth.registerWithOtp(RegisterWithOtpRequest(email, otp, "Samir", "Kassem", "Secret#123")).getOrThrow()
        return email
    }

    /** Runs the main looper (where view models publish) until [done] holds for the state. */
    fun <T> awaitState(state: StateFlow<T>, done: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val value = state.value
            if (done(value)) return value
            check(System.currentTimeMillis() < end) { "Timed out; last state: $value" }
            Thread.sleep(20)
        }
    }
}
