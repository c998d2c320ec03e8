/*
 * Signs in as the seeded seller and exercises the seller screen's top-level loaders and savers
 * using plain Compose state holders. Each change is checked against a fresh load from the backend.
 * The inner Seller class holds the same state the screen keeps; its load() calls loadSellerData,
 * then polls the main looper until isLoading turns false. One test renders SellerMarketsView in a
 * Robolectric activity and clicks through it. The other calls saveBranding twice, the second time
 * to restore the original name and cover so later runs start from the same profile.
 */
package com.peldatix.app.seller

import android.content.SharedPreferences
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.peldatix.app.domain.model.LoginRequest
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.presentation.seller.OnProfileUpdated
import com.peldatix.app.presentation.seller.SellerAnalyticsState
import com.peldatix.app.presentation.seller.SellerMarketsView
import com.peldatix.app.presentation.seller.SellerMessageThread
import com.peldatix.app.presentation.seller.SellerOrderItem
import com.peldatix.app.presentation.seller.SellerProductItem
import com.peldatix.app.presentation.seller.SellerProfileState
import com.peldatix.app.presentation.seller.SellerVideoItem
import com.peldatix.app.presentation.seller.SetProfileState
import com.peldatix.app.presentation.seller.loadSellerData
import com.peldatix.app.presentation.seller.saveBranding
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The seeded seller's markets and branding, against stubs/backend. */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class SellerAppTest {
    /**
     * The explicit order places the Hilt rule outside the compose rule.
     */
    @get:Rule(order = 0) val hilt = HiltAndroidRule(this)
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Inject lateinit var auth: AuthRepository
    @Inject lateinit var prefs: SharedPreferences

    @Before fun inject() = hilt.inject()

    /** The screen's state holders, filled by loadSellerData. */
    private inner class Seller {
        // Under Robolectric, Dispatchers.Main is the main looper, so the loaders' work only
        // advances while await idles it.
        val scope = CoroutineScope(Dispatchers.Main)
        val products = mutableStateOf(emptyList<SellerProductItem>())
        val profile = mutableStateOf(SellerProfileState())
        val isLoading = mutableStateOf(true)
        val orders = mutableStateOf(emptyList<SellerOrderItem>())
        val threads = mutableStateOf(emptyList<SellerMessageThread>())
        val videos = mutableStateOf(emptyList<SellerVideoItem>())
        val analytics = mutableStateOf(SellerAnalyticsState())
        val countryConfirmed = mutableStateOf(false)
        val countrySuggestion = mutableStateOf<Pair<String, String>?>(null)
        // Read on every use; it throws unless a token is stored under jwt_token, so the seller
        // must be signed in before any load or save.
        val token get() = prefs.getString("jwt_token", null)!!
        // Reads -1 when no user id is stored.
        val userId get() = prefs.getLong("user_id", -1L)

        fun load(): Seller {
            // Reset to true before loading, so the wait below cannot end on a flag left false by
            // an earlier load.
            isLoading.value = true
            loadSellerData(scope, products, profile, isLoading, prefs, token, userId, orders, threads, videos, analytics, countryConfirmed, countrySuggestion)
            await { !isLoading.value }
            return this
        }
        // Passed to SellerMarketsView as its profile-changed callback, built over this Seller's
        // own holders.
        fun reloadOnProfileChange() = OnProfileUpdated(profile, scope, products, isLoading, prefs, token, userId, orders, threads, videos, analytics, countryConfirmed, countrySuggestion)
    }

    /** The composition goes before the activity, so later tests' compose roots can idle. */
    private fun close(screen: ActivityController<ComponentActivity>) {
        screen.get().setContent {}
        compose.waitForIdle()
        screen.pause().stop().destroy()
    }

    /**
     * Idles the main looper every 20 ms until done holds, and fails after 15 seconds.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun signInAsSeller() = runBlocking {
        auth.login(LoginRequest("seller@peldatix.example", "Seller#2024")).getOrThrow()
    }

    @Test
    fun aMarketChangeIsSavedToTheSellerProfile() {
        signInAsSeller()
        val seller = Seller().load()
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        screen.get().setContent { SellerMarketsView(seller.profile.value, false, seller.reloadOnProfileChange(), {}) }

        // Each label is scrolled into view before it is clicked, because the markets view sits in
        // a scrolling container. The global scope is picked first, then the shipping update button
        // is pressed.
        for (label in listOf("Global Multi-Market Store", "Update & Broadcast Global Shipping")) {
            compose.onNode(hasScrollAction()).performScrollToNode(hasText(label))
            compose.onNodeWithText(label).performClick()
        }
        await { seller.profile.value.marketScope == "global" }
        // A new Seller loads again from the backend, so this checks the stored value rather than
        // only the in-memory profile.
        assertEquals("global", Seller().load().profile.value.marketScope)
        close(screen)
    }

    @Test
    fun aBrandingSaveStoresTheNewNameAndCover() {
        signInAsSeller()
        val seller = Seller().load()
        val original = seller.profile.value
        // Every text field gets a fresh state holder. All fields except name and cover keep the
        // original profile's values, and the second field is passed empty.
        fun save(name: String, cover: String) {
            val isSaving = mutableStateOf(false)
            val input: (String) -> MutableState<String> = { mutableStateOf(it) }
            saveBranding(
                seller.scope, isSaving, seller.token, seller.userId, input(name), input(""), input(original.bio), input(original.location),
                input(original.websiteUrl), input(original.profilePhotoUrl ?: ""), input(cover), false, original,
                SetProfileState(seller.profile), mutableStateOf(null)
            )
            await { !isSaving.value }
        }

        save("Lumen Atelier Riyadh", "https://api.storefront.example/images/square-blue.png")
        assertEquals("Lumen Atelier Riyadh", seller.profile.value.storeName)
        val reloaded = Seller().load().profile.value
        assertEquals("Lumen Atelier Riyadh", reloaded.storeName)
        assertEquals("https://api.storefront.example/images/square-blue.png", reloaded.coverPhotoUrl)

        // Restores the original name and cover so repeated runs start from the seeded profile; the
        // !! requires that profile to have a cover.
        save(original.storeName, original.coverPhotoUrl!!)
    }
}
