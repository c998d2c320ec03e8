/*
 * Tests a supplier inquiry and an admin stock change against the stub backend. Hilt injects the
 * ProductRepository before each test, and the app language is set to English. The inquiry test
 * starts submitSupplierInquiry on an IO coroutine with Compose state holders. It then runs the
 * main looper until submitting ends, and parses the newest "Inquiry " record from the backend's
 * server log. The stock test changes a product's stock through the admin view model, reads it back
 * through the repository, and then restores it.
 */
package com.peldatix.app.storefront

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.presentation.admin.ProductManagementViewModel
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A supplier inquiry's defaults and the admin stock change, against stubs/backend. */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class StorefrontTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var products: ProductRepository

    @Before fun inject() {
        hilt.inject()
        // Runs only after injection, so the repository is ready when a test starts.
        LocalizationManager.setLanguage(ApplicationProvider.getApplicationContext<Application>(), "en")
    }

    /** Runs the main looper, where the loaders publish, until [done] holds. */
    private fun await(done: () -> Boolean) {
        // The deadline is 15 seconds; it is checked before each looper pass, and the call throws
        // "Timed out" once it has passed while done() is still false.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Reads the whole log, keeps the last line that starts with "Inquiry ", and parses the rest as
     * JSON; if there is no such line, last throws NoSuchElementException.
     */
    private fun lastStoredInquiry(): JSONObject =
        JSONObject(File("stubs/backend/.gen/server.log").readLines().last { it.startsWith("Inquiry ") }.removePrefix("Inquiry "))

    private fun inquire(prod: SupplierProductItem, company: String, quantity: String, specs: String): JSONObject {
        // Starts at true, so await blocks until submitSupplierInquiry sets it to false; starting
        // at false would let await return before anything was sent.
        val isSubmitting = mutableStateOf(true)
        val sent = mutableStateOf(false)
        // Submits off the main thread, while await keeps pumping the main looper.
        CoroutineScope(Dispatchers.IO).launch {
            submitSupplierInquiry(
                ApplicationProvider.getApplicationContext<Application>(), prod, mutableStateOf(company), mutableStateOf(quantity),
                mutableStateOf(specs), isSubmitting, mutableStateOf(prod), sent,
            )
        }
        await { !isSubmitting.value }
        assertTrue(sent.value)
        // Assumes this inquiry wrote the log's newest "Inquiry " line.
        return lastStoredInquiry()
    }

    @Test
    fun aSupplierInquiryIsStoredWithItsFieldsOrTheDefaults() {
        val prod = loadSupplierProducts().first { it.id == 1L }

        // The nanoTime suffix makes the specifications unique to this run.
        val specs = "Gift boxes, Arabic labels ${System.nanoTime()}"
        val full = inquire(prod, "Dune Traders", "48", specs)
        assertEquals(1, full.getInt("productId"))
        assertEquals("Dune Traders", full.getString("companyName"))
        assertEquals(48, full.getInt("requestedQuantity"))
        assertEquals("AE", full.getString("targetMarket"))
        assertEquals(specs, full.getString("specifications"))
        assertTrue(full.getBoolean("requestSample"))

        // A blank company, a quantity that is not a number and empty specs: the stored record is
        // expected to carry the defaults asserted below, such as quantity 12.
        val blank = inquire(prod, " ", "a few cartons", "")
        assertEquals("Northwind Enterprise Client", blank.getString("companyName"))
        assertEquals(12, blank.getInt("requestedQuantity"))
        assertEquals("Standard Sourcing Inquiry", blank.getString("specifications"))
    }

    @Test
    fun theAdminScreensStockChangeIsStored() {
        val viewModel = ProductManagementViewModel(products)
        // Waits until the list is loaded, then takes product 12's current stock; the !! throws if
        // that stock is null.
        val before = awaitState(viewModel.products) { it.isNotEmpty() }.first { it.id == 12L }.stockQuantity!!

        viewModel.updateStock(12L, before + 5)
        awaitState(viewModel.products) { list -> list.first { it.id == 12L }.stockQuantity == before + 5 }
        // Reads back through the repository, so the check covers what the backend stored and not
        // only the view model's list.
        val stored = runBlocking { products.searchProducts("").getOrThrow() }.first { it.id == 12L }
        assertEquals(before + 5, stored.stockQuantity)

        // Puts back the original stock, so later runs start from the same value.
        viewModel.updateStock(12L, before)
        awaitState(viewModel.products) { list -> list.first { it.id == 12L }.stockQuantity == before }
    }
}
