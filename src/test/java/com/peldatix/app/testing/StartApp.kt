package com.peldatix.app.testing

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.AppNotIdleException
import androidx.test.espresso.IdlingPolicies
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.google.firebase.FirebaseApp
import com.peldatix.app.data.repository.AuthRepositoryImpl
import com.peldatix.app.di.NetworkModule
import com.peldatix.app.domain.model.LoginRequest
import com.peldatix.app.domain.repository.AuthRepository
import kotlinx.coroutines.runBlocking
import retrofit2.Retrofit
import org.robolectric.Shadows.shadowOf
import sun.misc.Unsafe
import java.net.HttpURLConnection
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Starts the app as a person would: MainActivity with a deep link (e.g. "peldatix://product/3")
 * and/or intent extras, in English unless [language] says otherwise. The rule gives compose
 * ui-test actions (onNodeWithText, performClick, performTextInput) on its window.
 */
object StartApp {
    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    /** The app's own client, as its Hilt graph builds it: calls carry the signed-in user's token. */
    val retrofit: Retrofit get() {
        val prefs = NetworkModule.provideSharedPreferences(context)
        return NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(prefs), NetworkModule.provideGson())
    }

    /** The app's own sign-in, before the app starts (e.g. `signIn = Shopper::signUp`). */
    val auth: AuthRepository get() =
        AuthRepositoryImpl(NetworkModule.provideAuthApi(retrofit), NetworkModule.provideSharedPreferences(context), context)

    /**
     * Android's HttpURLConnection sends PATCH (the seller's stock change); the JVM's, which this
     * host lends the app, refuses any method outside its own list. That list gets PATCH added.
     */
    @Suppress("UNCHECKED_CAST")
    private val allowPatch by lazy {
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        val methods = HttpURLConnection::class.java.getDeclaredField("methods")
        val base = unsafe.staticFieldBase(methods)
        val offset = unsafe.staticFieldOffset(methods)
        unsafe.putObject(base, offset, unsafe.getObject(base, offset) as Array<String> + "PATCH")
    }

    fun login(email: String, password: String): suspend (AuthRepository) -> Unit = { it.login(LoginRequest(email, password)).getOrThrow() }

    fun intent(link: String? = null, extras: Map<String, Any> = emptyMap(), language: String = "en", signIn: (suspend (AuthRepository) -> Unit)? = null): Intent {
        // What FirebaseInitProvider does on a device; Robolectric starts no content provider.
        // (Crashlytics then refuses the missing build id of its Gradle plugin; the app is set up.)
        if (FirebaseApp.getApps(context).isEmpty()) runCatching { FirebaseApp.initializeApp(context) }
        allowPatch
        context.getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE).edit()
            .putString("app_language", language).putBoolean("user_manual_language_lock", true)
            .putString("override_country", "AE").apply()
        if (signIn != null) runBlocking { signIn(auth) }
        // By the manifest name, as the launcher starts it.
        return Intent().setClassName(context, "com.peldatix.app.MainActivity").apply {
            action = Intent.ACTION_VIEW
            if (link != null) data = Uri.parse(link)
            extras.forEach { (k, v) ->
                when (v) {
                    is Boolean -> putExtra(k, v)
                    is Int -> putExtra(k, v)
                    is Long -> putExtra(k, v)
                    else -> putExtra(k, v.toString())
                }
            }
        }
    }

    fun rule(link: String? = null, extras: Map<String, Any> = emptyMap(), language: String = "en", signIn: (suspend (AuthRepository) -> Unit)? = null) =
        AndroidComposeTestRule(ActivityScenarioRule<ComponentActivity>(intent(link, extras, language, signIn))) { r ->
            var activity: ComponentActivity? = null
            r.scenario.onActivity { activity = it }
            activity!!
        }.apply {
            mainClock.autoAdvance = false // the screens' infinite animations never idle
            IdlingPolicies.setMasterPolicyTimeout(5, TimeUnit.SECONDS) // see settle
        }

    /**
     * Lets the app run for up to [millis] of real and clock time, or less once [done] holds:
     * network answers arrive on IO threads, while the screens (their infinite animations too) only
     * move as the rule's clock is advanced here.
     */
    fun settle(rule: AndroidComposeTestRule<*, *>, millis: Long = 3_000, done: () -> Boolean = { false }): Boolean {
        rule.mainClock.autoAdvance = false
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            rule.mainClock.advanceTimeBy(50)
            // a query waits for the app to idle, which some windows (a dialog coming or going) only
            // do once the clock has moved on: ask again at the next step
            if (try { done() } catch (e: AppNotIdleException) { false }) return true
            Thread.sleep(30)
        }
        return false
    }

    /** Settles until [text] is on screen; fails when it never shows. */
    fun awaitText(rule: AndroidComposeTestRule<*, *>, text: String, millis: Long = 15_000) {
        check(settle(rule, millis) { rule.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }) {
            "\"$text\" never showed; on screen: ${rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap(::texts)}"
        }
    }

    /** The texts of a semantics tree, top to bottom, as a person would read them. */
    fun texts(root: SemanticsNode): List<String> {
        val out = mutableListOf<String>()
        fun walk(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            n.children.forEach(::walk)
        }
        walk(root)
        return out.filter { it.isNotBlank() }
    }
}

/** Waits for [text], then for its screen's slide-in to end, so that a tap lands on the screen. */
fun AndroidComposeTestRule<*, *>.see(text: String) {
    StartApp.awaitText(this, text)
    StartApp.settle(this, 1_000)
}

/**
 * Types [text] into the open chat dialog and sends it. A dialog that still connects its socket and
 * sets up its session is busy for a while: each step is asked again until it idles.
 */
fun AndroidComposeTestRule<*, *>.sendInChat(text: String) {
    val input = hasSetTextAction() and hasAnyAncestor(isDialog())
    StartApp.settle(this) { onAllNodes(input).fetchSemanticsNodes().isNotEmpty() }
    check(StartApp.settle(this, 20_000) { onNode(input).performTextInput(text); true })
    StartApp.settle(this) { onAllNodesWithContentDescription("Send").fetchSemanticsNodes().isNotEmpty() } // the mic turns into Send
    check(StartApp.settle(this, 20_000) { onNodeWithContentDescription("Send").performClick(); true })
}
