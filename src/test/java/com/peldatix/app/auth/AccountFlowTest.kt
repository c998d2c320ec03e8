/*
 * Both tests build view models by hand from Hilt-injected repositories and then wait on their
 * StateFlows with await. await keeps draining the Robolectric main looper, because work posted
 * there would otherwise never run. The first test creates a fresh account through the mailed code,
 * read from the Backend helper. The second uses an account that already exists on the backend.
 */
package com.peldatix.app.auth

import android.content.SharedPreferences
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.domain.repository.ChatRepository
import com.peldatix.app.presentation.auth.AuthViewModel
import com.peldatix.app.presentation.auth.RegisterViewModel
import com.peldatix.app.presentation.profile.ProfileViewModel
import com.peldatix.app.testing.Backend
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Registration, login, the profile's view of the session and logout, through the app's view models. */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class AccountFlowTest {
    /**
     * The fields below are filled only when inject() runs before each test.
     */
    @get:Rule val hilt = HiltAndroidRule(this)

    /**
     * The view models get this same repository, so clearing its token here changes what they see.
     */
    @Inject lateinit var auth: AuthRepository
    @Inject lateinit var chat: ChatRepository
    /**
     * The profile view model is handed these preferences.
     */
    @Inject lateinit var prefs: SharedPreferences

    @Before fun inject() = hilt.inject()

    @Test
    fun registrationTakesTheMailedCodeOnlyAndTheNewUserCanLogIn() {
        val email = Backend.uniqueEmail("newcomer")
        // The registration view model takes the application context as its second argument.
        val register = RegisterViewModel(auth, ApplicationProvider.getApplicationContext())
        register.requestOtp(email)
        // Waiting for otpSent means the request has been made before the code is looked up.
        await(register.uiState) { it.otpSent }
        val otp = Backend.otpFor(email)

        // The wrong code is the real one plus one, wrapped at 1,000,000 and padded to six digits,
        // e.g. "999999" becomes "000000" and "004211" becomes "004212". It always differs from the
        // real code and keeps its shape; toInt requires a numeric code.
        register.verifyOtp(((otp.toInt() + 1) % 1_000_000).toString().padStart(6, '0'))
        // await returns the state that met the condition, so its error text is compared exactly.
        assertEquals("Wrong verification code", await(register.uiState) { it.error != null }.error)
        // The same view model must still accept the right code after a wrong one.
        register.verifyOtp(otp)
        await(register.uiState) { it.otpVerified }
        register.register("Omar", "Saleh", "Secret#123", "")
        await(register.uiState) { it.isRegistered }

        // Dropping the registration's token makes the login below stand on its own.
        auth.clearToken()
        val login = AuthViewModel(auth)
        login.login(email, "Secret#123")
        await(login.uiState) { it.isLoggedIn }
    }

    @Test
    fun wrongPasswordIsRefusedTheRightOneOpensTheProfileAndLogoutClosesIt() {
        val login = AuthViewModel(auth)
        login.login("layla@peldatix.example", "not-her-password")
        assertEquals("Invalid email/phone or password", await(login.uiState) { it.error != null }.error)
        // The profile's state is read right after construction, so it reflects the session as it
        // is at that moment.
        assertFalse(ProfileViewModel(prefs, auth, chat).uiState.value.isLoggedIn)

        login.login("layla@peldatix.example", "Layla#2024")
        await(login.uiState) { it.isLoggedIn }
        // A new profile is built after login because its initial state is what is checked.
        val profile = ProfileViewModel(prefs, auth, chat)
        assertTrue(profile.uiState.value.isLoggedIn)
        assertEquals("layla@peldatix.example", profile.uiState.value.userEmail)

        profile.logout()
        await(profile.uiState) { !it.isLoggedIn }
        // Logging out through the profile also removes the repository's token.
        assertNull(auth.getToken())
    }

    /** Runs the main looper until [done] holds for the view model's state; IO work ends on other threads. */
    private fun <T> await(state: StateFlow<T>, done: (T) -> Boolean): T {
        // A 15-second deadline, measured on the wall clock.
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            // idle runs the main-looper tasks queued so far. IO work finishes on other threads,
            // hence the sleep and recheck.
            shadowOf(Looper.getMainLooper()).idle()
            if (done(state.value)) return state.value
            Thread.sleep(20)
        }
        // The failure message carries the last state seen, showing where the flow stopped.
        error("State never reached: ${state.value}")
    }
}
