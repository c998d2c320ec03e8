package com.peldatix.app.start

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.peldatix.app.BuildConfig
import com.peldatix.app.core.util.ThemeManager
import com.peldatix.app.data.remote.CartApi
import com.peldatix.app.domain.model.LoginRequest
import com.peldatix.app.testing.Backend
import com.peldatix.app.testing.StartApp
import com.peldatix.app.testing.see
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

private val prefs get() = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE)

/** Sign-in and registration from their deep links, as a guest. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class LoginStartTest {
    @get:Rule val app = StartApp.rule("peldatix://login")

    /** The seeded customer signs in; the app holds the backend's token and the profile shows her. */
    @Test
    fun login() {
        StartApp.awaitText(app, "Sign In")
        app.onNodeWithText("Email or phone number").performTextInput("layla@peldatix.example")
        app.onNodeWithText("Password").performTextInput("Layla#2024")
        app.onNodeWithText("Log In").performClick()
        StartApp.awaitText(app, "Account")
        app.onNodeWithText("Account").performClick()
        StartApp.awaitText(app, "Layla Haddad")
        // the backend knows the token the app now sends
        assertTrue(runBlocking { StartApp.retrofit.create(CartApi::class.java).getCart() }.isSuccessful)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class RegisterStartTest {
    @get:Rule val app = StartApp.rule("peldatix://register")

    /** A new customer registers with the code the backend mailed; the backend can log her in. */
    @Test
    fun registerWithOtp() {
        val email = Backend.uniqueEmail("nour")
        StartApp.awaitText(app, "Create Account")
        app.onNodeWithText("Email").performTextInput(email)
        app.onNodeWithText("Send Code").performClick()
        StartApp.awaitText(app, "Verification code")
        app.onNodeWithText("Verification code").performTextInput(Backend.otpFor(email))
        app.onNodeWithText("Verify").performClick()
        StartApp.awaitText(app, "First name")
        app.onNodeWithText("First name").performTextInput("Nour")
        app.onNodeWithText("Last name").performTextInput("Karim")
        app.onNodeWithText("Password").performTextInput("Secret#123")
        app.onNode(hasText("Create Account") and hasClickAction()).performClick()
        StartApp.awaitText(app, "Oud Evening Live") // back home
        app.onNodeWithText("Account").performClick()
        StartApp.awaitText(app, "Nour Karim")
        assertTrue(runBlocking { StartApp.auth.login(LoginRequest(email, "Secret#123")) }.isSuccess)
    }
}

/** The account hub of a signed-in customer, from the bottom bar. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ProfileStartTest {
    @get:Rule val app = StartApp.rule(signIn = StartApp.login("layla@peldatix.example", "Layla#2024"))

    /** The profile shows her name; logging out ends the session at the backend and in the app. */
    @Test
    fun profileAndLogout() {
        StartApp.awaitText(app, "Account")
        app.onNodeWithText("Account").performClick()
        app.see("Layla Haddad")
        val token = StartApp.auth.getToken()!!
        app.onNodeWithText("Log Out").performClick()
        StartApp.awaitText(app, "Log In / Sign Up")
        assertNull(StartApp.auth.getToken())
        val call = URL("${BuildConfig.API_BASE_URL}api/v1/cart").openConnection() as HttpURLConnection
        call.setRequestProperty("Authorization", "Bearer $token")
        assertEquals(401, call.responseCode)
    }

    /** Settings from the profile; dark mode goes through ThemeManager, Arabic is stored and shown. */
    @Test
    fun settingsDarkModeAndArabic() {
        StartApp.awaitText(app, "Account")
        app.onNodeWithText("Account").performClick()
        app.see("Settings")
        app.onNodeWithText("Settings").performClick()
        app.see("Dark Mode")
        app.onAllNodes(isToggleable())[0].performClick() // the first switch: Dark Mode
        assertTrue(ThemeManager.isDarkMode.value && prefs.getBoolean("dark_mode", false))
        app.onNodeWithText("Language").performClick()
        StartApp.awaitText(app, "العربية")
        app.onNodeWithText("🇸🇦 العربية").performClick()
        StartApp.awaitText(app, "الوضع الليلي") // the recreated screen, in Arabic
        assertEquals("ar", prefs.getString("app_language", null))
    }
}

@RunWith(RobolectricTestRunner::class)
class CmsStartTest {
    @get:Rule val app = StartApp.rule("peldatix://cms/help")

    /** The link opens the backend's help page (its title and text, not the built-in copy). */
    @Test
    fun cmsPage() {
        check(StartApp.settle(app, 15_000) { shownHtml()?.contains("Questions about an order?") == true }) { "shown: ${shownHtml()}" }
    }

    private fun shownHtml() = findWebView(app.activity.window.decorView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }

    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }
}

/** LinkRouter's web and support forms each land on their screen. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class LinkStartTest(link: String, private val shows: String) {
    @get:Rule val app = StartApp.rule(link)

    @Test
    fun linkLandsOnItsScreen() = StartApp.awaitText(app, shows)

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun links() = listOf(
            arrayOf("https://shop.example/@lumen-atelier", "Lumen Atelier"),
            arrayOf("https://www.shop.example/store/lumen-atelier", "Lumen Atelier"),
            arrayOf("peldatix://support?inquiryText=Is%20it%20gold%3F&productId=4", "Is it gold?"),
        )
    }
}

@RunWith(RobolectricTestRunner::class)
class BackgroundStartTest {
    private val log = File("stubs/backend/.gen/server.log")
    private val logStart = log.length() // before the rule starts the app
    @get:Rule val app = StartApp.rule()

    /** The start sends analytics, fetches remote and storefront config and connects socket.io. */
    @Test
    fun backgroundWork() {
        val wanted = listOf(
            "POST api.shop.example/api/v1/analytics/events -> 200", "/api/v1/config/app", "/api/v1/plugins/active -> 200",
            "socket.io client",
        )
        fun since() = log.readBytes().let { String(it, logStart.toInt(), it.size - logStart.toInt()) }
        check(StartApp.settle(app, 15_000) { wanted.all { it in since() } }) { "Missing ${wanted.filter { it !in since() }} in:\n${since()}" }
    }
}
