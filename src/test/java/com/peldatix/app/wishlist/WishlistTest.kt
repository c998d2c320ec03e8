/*
 * Checks WishlistViewModel against the server. A signed-up user toggles two searched products on
 * and off, and after each toggle the test waits for a finished state showing exactly the expected
 * products. It then confirms the repository's stored list and that a refresh also ends loading.
 */
package com.peldatix.app.wishlist

import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.domain.repository.WishlistRepository
import com.peldatix.app.presentation.wishlist.WishlistViewModel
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
class WishlistTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var auth: AuthRepository
    @Inject lateinit var products: ProductRepository
    @Inject lateinit var wishlist: WishlistRepository

    @Before fun inject() = hilt.inject()

    @Test
    fun addingAndRemovingShowInTheWishlist() = runBlocking<Unit> {
        Shopper.signUp(auth)
        // Destructures the first two results of an empty-text search; fewer than two products
        // would throw here.
        val (first, second) = products.searchProducts("").getOrThrow()
        val viewModel = WishlistViewModel(wishlist, products)
        awaitState(viewModel.uiState) { !it.isLoading && it.products.isEmpty() }

        viewModel.toggleWishlist(first.id)
        awaitState(viewModel.uiState) { s -> !s.isLoading && s.products.map { it.id } == listOf(first.id) }
        viewModel.toggleWishlist(second.id)
        // Compared as sets, because the order of two wishlisted products is not asserted.
        awaitState(viewModel.uiState) { s -> !s.isLoading && s.products.map { it.id }.toSet() == setOf(first.id, second.id) }
        viewModel.toggleWishlist(first.id)
        // Toggling the first product again removes it and leaves only the second. awaitState
        // returns the state that matched.
        val shown = awaitState(viewModel.uiState) { s -> !s.isLoading && s.products.map { it.id } == listOf(second.id) }

        assertEquals(listOf(second.id), shown.products.map { it.id })
        // getWishlist reads the stored ids back, so the server agrees with the screen state.
        assertEquals(listOf(second.id), wishlist.getWishlist().getOrThrow())

        // A refresh that finds the same wishlist ends its loading too
        viewModel.refresh()
        awaitState(viewModel.uiState) { s -> !s.isLoading && s.products.map { it.id } == listOf(second.id) }
    }
}
