/*
 * Builds ProductDetailViewModel by hand from Hilt-injected dependencies and checks it against a
 * signed-up shopper. A product must load with its attributes and reviews, and choosing an
 * attribute value must switch the selected variant and its price. Adding to the cart must store
 * that variant's price, and a submitted review must show up in the state. Each test polls the view
 * model's uiState through awaitState until the wanted state appears. The setup must run before any
 * view model is built, because it fills App.appContext and registers a Firebase app.
 */
package com.peldatix.app.product

import android.content.SharedPreferences
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.peldatix.app.App
import com.peldatix.app.R
import com.peldatix.app.core.analytics.AnalyticsManager
import com.peldatix.app.core.util.NetworkMonitor
import com.peldatix.app.data.remote.RemoteConfigManager
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.presentation.product.ProductDetailIntent
import com.peldatix.app.presentation.product.ProductDetailViewModel
import com.peldatix.app.testing.Shopper
import com.peldatix.app.testing.Shopper.awaitState
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class ProductDetailTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var auth: AuthRepository
    @Inject lateinit var products: ProductRepository
    @Inject lateinit var cart: CartRepository
    @Inject lateinit var prefs: SharedPreferences
    @Inject lateinit var analytics: AnalyticsManager
    @Inject lateinit var remoteConfig: RemoteConfigManager
    @Inject lateinit var network: NetworkMonitor

    @Before fun inject() {
        hilt.inject()
        // The view model names products through App.appContext and logs views to Firebase; the test
        // application starts neither.
        App.appContext = ApplicationProvider.getApplicationContext()
        // Firebase is set up only when no app is registered yet, so a later test in the same
        // process does not initialise the default app a second time.
        if (FirebaseApp.getApps(App.appContext).isEmpty()) {
            val res = App.appContext.resources
            // Crashlytics, started with the default app, then throws for want of its Gradle plugin's
            // build id; the app is registered by then, and analytics works.
            runCatching {
                // The options are built from the app's string resources for the application id,
                // API key and project id; runCatching keeps whatever is thrown after registration
                // from failing the setup.
                FirebaseApp.initializeApp(App.appContext, FirebaseOptions.Builder().setApplicationId(res.getString(R.string.google_app_id))
                    .setApiKey(res.getString(R.string.google_api_key)).setProjectId(res.getString(R.string.project_id)).build())
            }
        }
    }

    /**
     * The view model reads its product from the "productId" key, which is given here as a decimal
     * string.
     */
    private fun viewModelFor(productId: Long) = ProductDetailViewModel(
        products, cart, prefs, SavedStateHandle(mapOf("productId" to productId.toString())), analytics, remoteConfig, network
    )

    @Test
    fun aProductLoadsWithItsAttributesAndReviewsAndTheChosenVariantSetsThePriceAndGoesToTheCart() = runBlocking {
        Shopper.signUp(auth)
        val phone = products.searchProducts("Nova").getOrThrow().single()
        val viewModel = viewModelFor(phone.id)
        // Waits until loading has finished with a product present. The product must then hold
        // exactly one attribute, and the default selection must map that attribute to 256GB.
        val loaded = awaitState(viewModel.uiState) { it.product != null && !it.isLoading }
        assertEquals(phone.id, loaded.product!!.id)
        val storage = loaded.product!!.attributes!!.single()
        assertEquals(mapOf(storage.name to "256GB"), loaded.selectedAttributes)
        // Kept so the test can show that picking 512GB changes the variant's sale price.
        val firstPrice = loaded.selectedVariant!!.salePrice

        viewModel.handleIntent(ProductDetailIntent.SelectAttribute(storage, "512GB"))
        val chosen = viewModel.uiState.value.selectedVariant!!
        assertEquals("512GB", chosen.attributes!![storage.name])
        assertTrue(chosen.salePrice != firstPrice)

        viewModel.addToCart()
        // The wait ends when isAddingToCart is false and a cart message is set, whether that
        // message reports success or failure; the cart line check below decides which it was.
        awaitState(viewModel.uiState) { !it.isAddingToCart && it.cartMessage != null }
        val line = cart.getCart().getOrThrow().items.single()
        // The cart line must carry the chosen variant's sale price, not the price of the first
        // variant.
        assertEquals(phone.id to chosen.salePrice, line.productId to line.price)
    }

    @Test
    fun aPostedReviewAppearsInTheList() = runBlocking {
        Shopper.signUp(auth)
        val viewModel = viewModelFor(products.searchProducts("Chronograph").getOrThrow().single().id)
        // Waits for at least one review, so that before holds the loaded count rather than zero
        // from an unfinished load.
        val before = awaitState(viewModel.uiState) { it.product != null && it.reviews.isNotEmpty() }.reviews.size

        var failure: String? = null
        viewModel.submitReview(4, "Keeps time to the second", onFailure = { failure = it })
        // Stops on either a reported failure or a longer review list, so a failure ends the wait
        // at once instead of running into the timeout.
        val after = awaitState(viewModel.uiState) { failure != null || it.reviews.size > before }
        assertEquals(null, failure)
        assertTrue(after.reviews.any { it.comment == "Keeps time to the second" && it.rating == 4 })
    }
}
