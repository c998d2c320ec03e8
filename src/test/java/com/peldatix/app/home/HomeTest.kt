/*
 * Builds HomeViewModel by hand from injected dependencies for a newly signed-up shopper and checks
 * its feed, then its cart and wishlist actions. Each action is checked twice: first in the view
 * model's state, then in what the repositories return. Firebase is started in setup for the
 * analytics the view model reports to.
 */
package com.peldatix.app.home

import android.content.SharedPreferences
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.peldatix.app.core.analytics.AnalyticsManager
import com.peldatix.app.core.network.RealtimeManager
import com.peldatix.app.core.util.NetworkMonitor
import com.peldatix.app.data.remote.AiApi
import com.peldatix.app.data.remote.RemoteConfigManager
import com.peldatix.app.data.remote.StorefrontConfigManager
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.domain.repository.HomeRepository
import com.peldatix.app.domain.repository.WishlistRepository
import com.peldatix.app.presentation.home.HomeViewModel
import com.peldatix.app.testing.Shopper
import com.peldatix.app.testing.Shopper.awaitState
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A new shopper's home feed lists the seeded categories and products. Adding a product to the cart
 * and toggling it on and off the wishlist each reach the backend.
 */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class HomeTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    /**
     * Each of these is handed to HomeViewModel, in its constructor's order.
     */
    @Inject lateinit var auth: AuthRepository
    @Inject lateinit var home: HomeRepository
    @Inject lateinit var remoteConfig: RemoteConfigManager
    @Inject lateinit var storefront: StorefrontConfigManager
    @Inject lateinit var wishlist: WishlistRepository
    @Inject lateinit var cart: CartRepository
    @Inject lateinit var analytics: AnalyticsManager
    @Inject lateinit var realtime: RealtimeManager
    @Inject lateinit var aiApi: AiApi
    @Inject lateinit var gson: Gson
    @Inject lateinit var network: NetworkMonitor
    @Inject lateinit var prefs: SharedPreferences

    // What FirebaseInitProvider does when the app starts (Robolectric starts no providers here):
    // the analytics the view model reports to need it. Crashlytics, started with it, throws for
    // want of the build id its Gradle plugin would add; the app is registered by then.
    @Before fun inject() {
        hilt.inject()
        // runCatching lets setup carry on past the throw raised during startup.
        runCatching { FirebaseApp.initializeApp(ApplicationProvider.getApplicationContext()) }
    }

    // The wishlist shows a change before the backend has answered, so the backend is asked again.
    private suspend fun backendSoon(check: suspend () -> Boolean): Boolean {
        // Up to 50 checks 100 ms apart, about 5 s. Thread.sleep blocks the runBlocking thread
        // between checks.
        repeat(50) { if (check()) return true; Thread.sleep(100) }
        // Returning false lets the calling assertTrue fail.
        return false
    }

    @Test
    fun homeListsTheSeededFeedAndItsCartAndWishlistActionsReachTheBackend() = runBlocking {
        Shopper.signUp(auth)
        val viewModel = HomeViewModel(home, remoteConfig, storefront, wishlist, cart, analytics, realtime, aiApi, gson, network, prefs)

        // Waits until loading has ended and both the products and the live rooms are non-empty.
        val feed = awaitState(viewModel.uiState) { !it.isLoading && it.products.isNotEmpty() && it.liveRooms.isNotEmpty() }
        // containsAll allows other seeded entries besides these.
        assertTrue(feed.categories.map { it.name }.containsAll(listOf("Fragrances", "Watches", "Electronics", "Handbags", "Home Decor")))
        assertTrue(feed.products.map { it.name }.containsAll(listOf("Amber Oud Eau de Parfum", "Falcon Chronograph Watch", "Oasis Ceramic Vase")))

        // first() throws if the seeded watch is missing from the feed.
        val product = feed.products.first { it.name == "Falcon Chronograph Watch" }
        // Both actions are fired back to back and checked one after the other below.
        viewModel.addToCart(product.id)
        viewModel.toggleWishlist(product.id)
        // The view model's own state shows the product on the wishlist first.
        awaitState(viewModel.uiState) { product.id in it.wishlist }
        assertTrue(backendSoon { product.id in wishlist.getWishlist().getOrThrow() })
        // cartState may be null before any cart is known; == true treats null as not yet.
        awaitState(cart.cartState) { c -> c?.items?.any { it.productId == product.id } == true }
        assertTrue(cart.getCart().getOrThrow().items.any { it.productId == product.id })

        // A second toggle takes the product off the wishlist again.
        viewModel.toggleWishlist(product.id)
        awaitState(viewModel.uiState) { product.id !in it.wishlist }
        assertTrue(backendSoon { product.id !in wishlist.getWishlist().getOrThrow() })
    }
}
