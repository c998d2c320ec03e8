/*
 * Calls the injected repositories, chat API and socket client directly, with no view models or
 * screens, inside runBlocking. The first test takes one new account from the code request to a
 * placed cash-on-delivery order, checking that totals agree at each step. The second opens a chat
 * session for an existing account, sends a message over the socket and waits for it on the
 * socket's message flow.
 */
package com.peldatix.app.data

import com.peldatix.app.data.remote.ChatApi
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.domain.model.Address
import com.peldatix.app.domain.model.CreateOrderRequest
import com.peldatix.app.domain.model.LoginRequest
import com.peldatix.app.domain.model.OrderItemRequest
import com.peldatix.app.domain.model.RegisterWithOtpRequest
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.domain.repository.OrderRepository
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.testing.Backend
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's own APIs and repositories, as its Hilt graph gives them, against stubs/backend. */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class BackendFlowTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var auth: AuthRepository
    @Inject lateinit var products: ProductRepository
    @Inject lateinit var cart: CartRepository
    @Inject lateinit var orders: OrderRepository
    @Inject lateinit var chatApi: ChatApi
    @Inject lateinit var socket: ChatWebSocketClient

    @Before fun inject() = hilt.inject()

    @Test
    fun registerLogInFillTheCartAndOrder() = runBlocking {
        val email = Backend.uniqueEmail("shopper")
        // The steps must run in this order: request the code, read it, verify it, then register
        // with the same code.
        auth.requestRegistrationOtp(email).getOrThrow()
        val otp = Backend.otpFor(email)
        auth.verifyRegistrationOtp(email, otp).getOrThrow()
        auth.registerWithOtp(RegisterWithOtpRequest(email, otp, "Mona", "Haddad", "Secret#123")).getOrThrow()
        // Without the registration's token, the two logins below are judged on the password alone.
        auth.clearToken()
        assertTrue(auth.login(LoginRequest(email, "wrong-password")).isFailure)
        auth.login(LoginRequest(email, "Secret#123")).getOrThrow()

        // Needs at least two products from an empty search; destructuring throws otherwise.
        val (first, second) = products.searchProducts("").getOrThrow()
        cart.addToCart(first.id, 1).getOrThrow()
        // The first product's line is looked up by product id; its line id, not the product id, is
        // what the quantity update takes.
        val line = cart.addToCart(second.id, 1).getOrThrow().items.first { it.productId == first.id }
        // Raises that line from 1 to 3.
        val filled = cart.updateCartItemQuantity(line.id, 3).getOrThrow()
        assertEquals(3, filled.items.first { it.id == line.id }.quantity)
        // The cart total must equal the sum of price times quantity, e.g. 3 × first price + 1 ×
        // second price, within 0.001.
        assertEquals(filled.items.sumOf { it.price * it.quantity }, filled.totalAmount, 0.001)

        // The order lists the cart's lines by product id and quantity.
        val order = orders.createOrder(
            CreateOrderRequest(
                items = filled.items.map { OrderItemRequest(it.productId, it.quantity) },
                shippingAddress = Address(street = "12 Palm Street", city = "Dubai", country = "AE"),
                paymentMethod = "COD",
                customerName = "Mona Haddad",
                customerPhone = "+971500000001"
            )
        ).getOrThrow()
        // The order is charged exactly what the cart showed.
        assertEquals(filled.totalAmount, order.totalAmount, 0.001)
        assertTrue(orders.getOrders().getOrThrow().any { it.id == order.id })
    }

    @Test
    fun aChatMessageSentOverStompComesBackOnTheSessionTopic() = runBlocking {
        val user = auth.login(LoginRequest("layla@peldatix.example", "Layla#2024")).getOrThrow().user
        // Both !! fail the test if the response has no body or no data.
        val session = chatApi.startSession(customerId = user.id).body()!!.data!!
        // The login's token is passed to the socket connection.
        socket.connect("wss://chat.example/ws/chat/websocket", auth.getToken())
        socket.subscribeToSession(session.id)
        // Waits up to 10 s for connectionState to report true.
        withTimeout(10_000) { socket.connectionState.first { it } }

        // The nanoTime suffix makes the text unique, so only this run's message can match.
        val text = "Is the Atlas watch in stock? ${System.nanoTime()}"
        // UNDISPATCHED runs the block at once up to its first suspension, so the collector is
        // already waiting on messages when sendMessage runs below.
        val received = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { socket.messages.first { it.content == text } } }
        socket.sendMessage(session.id, user.id, null, text)
        // The matched message must belong to the session it was sent to.
        assertEquals(session.id, received.await().sessionId)
        socket.disconnect()
    }
}
