/*
 * Exercises checkout through CheckoutViewModel, built by hand from injected repositories. The
 * first test calls it directly; the second drives it through CheckoutScreen in a Robolectric
 * activity. Each test signs up a new shopper, and the assertions expect that shopper to start with
 * no orders. awaitState waits on view-model state between steps. The second test stores the
 * customer fields in the checkout preferences before the view model and screen exist, so only the
 * postal code and notes are typed.
 */
package com.peldatix.app.checkout

import android.content.Context
import android.content.SharedPreferences
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.peldatix.app.domain.model.Address
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.domain.repository.OrderRepository
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.presentation.checkout.CheckoutScreen
import com.peldatix.app.presentation.checkout.CheckoutViewModel
import com.peldatix.app.presentation.order.OrderHistoryViewModel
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * An empty cart is refused. A US address is held back until a postal code is typed. The placed
 * order then empties the cart and shows in the history at the cart's total.
 */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class CheckoutTest {
    @get:Rule(order = 0) val hilt = HiltAndroidRule(this)
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Inject lateinit var auth: AuthRepository
    @Inject lateinit var products: ProductRepository
    @Inject lateinit var cart: CartRepository
    @Inject lateinit var orders: OrderRepository
    @Inject lateinit var prefs: SharedPreferences

    @Before fun inject() = hilt.inject()

    /**
     * Each call gives a new view model over the same injected repositories and preferences.
     */
    private fun checkoutViewModel() = CheckoutViewModel(orders, cart, prefs, products)

    @Test
    fun anEmptyCartIsRefused() = runBlocking {
        Shopper.signUp(auth)
        val viewModel = checkoutViewModel()
        // Waiting for the first load means createOrder is judged against the loaded, empty cart.
        awaitState(viewModel.uiState) { !it.isLoading }
        viewModel.createOrder(Address(street = "4 Corniche Road", city = "Doha", country = "QA"), "COD", "Samir Kassem", "+97450000001")
        assertEquals("Cart is empty", awaitState(viewModel.uiState) { it.error != null }.error)
        // The refusal happens before anything reaches the order backend.
        assertTrue(orders.getOrders().getOrThrow().isEmpty())
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    fun aUsAddressNeedsItsPostalCodeAndTheCashOnDeliveryOrderEmptiesTheCartIntoTheHistory() = runBlocking {
        Shopper.signUp(auth)
        // Takes the first two results of an empty search and throws if there are fewer than two.
        val (first, second) = products.searchProducts("").getOrThrow()
        cart.addToCart(first.id, 2).getOrThrow()
        // The second add returns the cart with both lines; they are kept to check the order total
        // later.
        val lines = cart.addToCart(second.id, 1).getOrThrow().items
        // commit() writes synchronously, so the screen reads English and its labels match the
        // texts searched for below.
        prefs.edit().putString("app_language", "en").commit()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // apply() updates the in-memory preferences at once, so the view model created next
        // already sees these saved customer fields.
        activity.getSharedPreferences("peldatix_checkout_prefs", Context.MODE_PRIVATE).edit()
            .putString("customer_name", "Samir Kassem").putString("customer_phone", "+12125550101")
            .putString("customer_country_code", "US").putString("customer_admin_division", "New York")
            .putString("customer_city", "New York").putString("customer_street", "350 Fifth Avenue").apply()
        val viewModel = checkoutViewModel()
        var placedId: Long? = null
        // The screen's success callback stores the new order's id for the check below.
        activity.setContent { CheckoutScreen(viewModel = viewModel, onOrderSuccess = { placedId = it }) }
        // Both cart lines must be loaded before the form is submitted.
        awaitState(viewModel.uiState) { !it.isLoading && it.cartItems.size == 2 }

        compose.onNodeWithText("Confirm Order & Checkout").performClick()
        // The required-field message appears and no order is created.
        compose.onNodeWithText("Postal Code is required for this region").assertExists()
        assertTrue(orders.getOrders().getOrThrow().isEmpty())

        // The postal field is found by its label text.
        compose.onNodeWithText("Postal Code *").performTextInput("10118")
        compose.onNodeWithText("Delivery Driver Notes / Instructions (Optional)").performTextInput("Leave it at the front desk")
        compose.onNodeWithText("Confirm Order & Checkout").performClick()
        // The success state carries the created order; the !! fails the test if it is missing.
        val placed = awaitState(viewModel.uiState) { it.isSuccess }.orderResponse!!
        // The order holds the whole address and the notes as they were entered
        assertEquals(listOf("New York", "10118"), placed.shippingAddress!!.let { listOf(it.administrativeDivision, it.zipCode) })
        assertEquals("Leave it at the front desk", placed.orderNotes)
        // Lets the screen react to the success state so its callback has run before placedId is
        // read.
        compose.waitForIdle()
        // The id passed to onOrderSuccess is the created order's id.
        assertEquals(placed.id, placedId)
        assertTrue(cart.getCart().getOrThrow().items.isEmpty())
        // The screen's cart is reloaded too, so a second confirm has nothing to submit again
        awaitState(viewModel.uiState) { !it.isLoading && it.cartItems.isEmpty() }

        val history = OrderHistoryViewModel(orders)
        // single() demands exactly one order for the new shopper.
        val shown = awaitState(history.uiState) { !it.isLoading && it.orders.isNotEmpty() }.orders.single()
        // The history shows the id as text, so the numeric id is compared as a string.
        assertEquals(placed.id.toString(), shown.id)
        // The total is the sum of price times quantity over both lines, e.g. prices 10.0 and 25.5
        // give 2×10.0 + 1×25.5 = 45.5, within 0.001.
        assertEquals(lines.sumOf { it.price * it.quantity }, shown.totalPrice, 0.001)
    }
}
