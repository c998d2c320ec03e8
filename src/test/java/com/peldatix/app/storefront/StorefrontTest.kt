package com.peldatix.app.storefront

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.peldatix.app.presentation.PublicSellerProfileRoute
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.presentation.admin.ProductManagementViewModel
import com.peldatix.app.presentation.seller.PublicProductItem
import com.peldatix.app.presentation.seller.loadPublicSellerProfile
import com.peldatix.app.presentation.sourcing.SupplierProductItem
import com.peldatix.app.presentation.sourcing.loadSupplierProducts
import com.peldatix.app.presentation.sourcing.submitSupplierInquiry
import com.peldatix.app.testing.Shopper.awaitState
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A store's public profile, a supplier inquiry and the admin stock change, against stubs/backend. */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class StorefrontTest {
    @get:Rule(order = 0) val hilt = HiltAndroidRule(this)
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Inject lateinit var products: ProductRepository

    @Before fun inject() {
        hilt.inject()
        LocalizationManager.setLanguage(ApplicationProvider.getApplicationContext<Application>(), "en")
    }

    /** Runs the main looper, where the loaders publish, until [done] holds. */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aStoresPublicProfileListsItsRetailAndWholesaleProducts() {
        val profile = mutableStateOf<JSONObject?>(null)
        val retail = mutableStateOf(emptyList<PublicProductItem>())
        val wholesale = mutableStateOf(emptyList<PublicProductItem>())
        val isLoading = mutableStateOf(true)
        CoroutineScope(Dispatchers.IO).launch {
            loadPublicSellerProfile("lumen-atelier", null, -1L, profile, mutableStateOf(false), mutableStateOf(0), retail, wholesale, isLoading)
        }
        await { !isLoading.value }

        assertEquals("Lumen Atelier", profile.value!!.getString("storeName"))
        assertTrue(retail.value.map { it.id }.containsAll(listOf(1L, 2L)))
        val amberOud = wholesale.value.single { it.id == 1L }
        assertEquals(300.0, amberOud.price, 0.0)
        assertEquals(12, amberOud.moq)
        assertTrue(wholesale.value.none { it.id == 2L })
    }

    @Test
    @Config(qualifiers = "h1200dp")
    fun theStorefrontRouteShowsTheStoreAndItsWholesaleTab() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        activity.get().setContent {
            val nav = rememberNavController()
            NavHost(nav, startDestination = "public_seller_profile/{storeId}") {
                composable(
                    "public_seller_profile/{storeId}",
                    listOf(navArgument("storeId") { defaultValue = "@lumen-atelier" }),
                ) { entry -> PublicSellerProfileRoute(nav).invoke(this, entry) }
            }
        }
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Lumen Atelier").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Wholesale").performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithText("300.0 · MOQ 12").fetchSemanticsNodes().isNotEmpty() }
        activity.get().setContent {}
        compose.waitForIdle()
        activity.pause().stop().destroy()
    }

    private fun lastStoredInquiry(): JSONObject =
        JSONObject(File("stubs/backend/.gen/server.log").readLines().last { it.startsWith("Inquiry ") }.removePrefix("Inquiry "))

    private fun inquire(prod: SupplierProductItem, company: String, quantity: String, specs: String): JSONObject {
        val isSubmitting = mutableStateOf(true)
        val sent = mutableStateOf(false)
        CoroutineScope(Dispatchers.IO).launch {
            submitSupplierInquiry(
                ApplicationProvider.getApplicationContext<Application>(), prod, mutableStateOf(company), mutableStateOf(quantity),
                mutableStateOf(specs), isSubmitting, mutableStateOf(prod), sent,
            )
        }
        await { !isSubmitting.value }
        assertTrue(sent.value)
        return lastStoredInquiry()
    }

    @Test
    fun aSupplierInquiryIsStoredWithItsFieldsOrTheDefaults() {
        val prod = loadSupplierProducts().first { it.id == 1L }

        val specs = "Gift boxes, Arabic labels ${System.nanoTime()}"
        val full = inquire(prod, "Dune Traders", "48", specs)
        assertEquals(1, full.getInt("productId"))
        assertEquals("Dune Traders", full.getString("companyName"))
        assertEquals(48, full.getInt("requestedQuantity"))
        assertEquals("AE", full.getString("targetMarket"))
        assertEquals(specs, full.getString("specifications"))
        assertTrue(full.getBoolean("requestSample"))

        val blank = inquire(prod, " ", "a few cartons", "")
        assertEquals("Northwind Enterprise Client", blank.getString("companyName"))
        assertEquals(12, blank.getInt("requestedQuantity"))
        assertEquals("Standard Sourcing Inquiry", blank.getString("specifications"))
    }

    @Test
    fun theAdminScreensStockChangeIsStored() {
        val viewModel = ProductManagementViewModel(products)
        val before = awaitState(viewModel.products) { it.isNotEmpty() }.first { it.id == 12L }.stockQuantity!!

        viewModel.updateStock(12L, before + 5)
        awaitState(viewModel.products) { list -> list.first { it.id == 12L }.stockQuantity == before + 5 }
        val stored = runBlocking { products.searchProducts("").getOrThrow() }.first { it.id == 12L }
        assertEquals(before + 5, stored.stockQuantity)

        viewModel.updateStock(12L, before)
        awaitState(viewModel.products) { list -> list.first { it.id == 12L }.stockQuantity == before }
    }
}
