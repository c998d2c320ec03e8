package com.peldatix.app.cart

import android.content.SharedPreferences
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.presentation.cart.CartViewModel
import com.peldatix.app.testing.Shopper
import com.peldatix.app.testing.Shopper.awaitState
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class CartTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var auth: AuthRepository
    @Inject lateinit var products: ProductRepository
    @Inject lateinit var cart: CartRepository
    @Inject lateinit var prefs: SharedPreferences

    @Before fun inject() = hilt.inject()

    @Test
    fun theCartListsWhatWasAddedAndAQuantityChangeAndARemovalReachTheBackend() = runBlocking {
        Shopper.signUp(auth)
        val (first, second) = products.searchProducts("").getOrThrow()
        cart.addToCart(first.id, 1).getOrThrow()
        cart.addToCart(second.id, 1).getOrThrow()

        val viewModel = CartViewModel(cart, prefs, products)
        val listed = awaitState(viewModel.uiState) { !it.isLoading && it.cart?.items?.size == 2 }.cart!!
        assertEquals(setOf(first.id, second.id), listed.items.map { it.productId }.toSet())

        viewModel.increaseQuantity(first.id)
        awaitState(viewModel.uiState) { s -> !s.isLoading && s.cart!!.items.first { it.productId == first.id }.quantity == 2 }
        viewModel.removeItem(listed.items.first { it.productId == second.id }.id)
        val shown = awaitState(viewModel.uiState) { !it.isLoading && it.cart!!.items.size == 1 }.cart!!

        val stored = cart.getCart().getOrThrow()
        val line = stored.items.single()
        assertEquals(first.id to 2, line.productId to line.quantity)
        assertEquals(line.price * 2, stored.totalAmount, 0.001)
        assertEquals(stored.totalAmount, shown.totalAmount, 0.001)
    }
}
