package com.peldatix.app.category

import androidx.lifecycle.SavedStateHandle
import com.peldatix.app.core.analytics.AnalyticsManager
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.domain.repository.WishlistRepository
import com.peldatix.app.presentation.category.CategoryProductsViewModel
import com.peldatix.app.testing.Shopper.awaitState
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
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
class CategoryTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var products: ProductRepository
    @Inject lateinit var wishlist: WishlistRepository
    @Inject lateinit var cart: CartRepository
    @Inject lateinit var analytics: AnalyticsManager

    @Before fun inject() = hilt.inject()

    @Test
    fun aCategoryListsOnlyItsProducts() {
        // The graph hands its arguments over as strings: category/2?name=Watches
        val args = SavedStateHandle(mapOf("categoryId" to "2", "name" to "Watches"))
        val viewModel = CategoryProductsViewModel(products, wishlist, cart, analytics, args)

        val shown = awaitState(viewModel.uiState) { !it.isLoading }.sortedProducts
        assertEquals(setOf("Watches"), shown.map { it.categoryName }.toSet())
        assertTrue(shown.map { it.name }.containsAll(listOf("Falcon Chronograph Watch", "Pearl Dial Dress Watch")))
    }
}
