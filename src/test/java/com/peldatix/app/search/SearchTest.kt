/*
 * Checks SearchViewModel against the injected product and wishlist repositories. A query or
 * category id placed in the SavedStateHandle starts a search as soon as the view model is built,
 * and awaitState polls its uiState until that search has finished. One test then changes the query
 * and searches again, checking that a word with no matches yields an empty list and no error.
 */
package com.peldatix.app.search

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.peldatix.app.core.analytics.AnalyticsManager
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.domain.repository.WishlistRepository
import com.peldatix.app.presentation.search.SearchViewModel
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
class SearchTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var products: ProductRepository
    @Inject lateinit var wishlist: WishlistRepository
    @Inject lateinit var analytics: AnalyticsManager

    // What FirebaseInitProvider does when the app starts (Robolectric starts no providers here):
    // the analytics the view model reports to need it. Crashlytics, started with it, throws for
    // want of the build id its Gradle plugin would add; the app is registered by then.
    @Before fun inject() {
        hilt.inject()
        // runCatching also keeps a second initialisation of the default app in the same process
        // from failing the setup.
        runCatching { FirebaseApp.initializeApp(ApplicationProvider.getApplicationContext()) }
    }

    @Test
    fun aSearchListsTheMatchingProductsAndNothingForAWordThatMatchesNone() {
        val viewModel = SearchViewModel(products, wishlist, SavedStateHandle(mapOf("query" to "watch")), analytics)
        val found = awaitState(viewModel.uiState) { it.hasSearched && !it.isLoading }.results
        assertTrue(found.map { it.name }.containsAll(listOf("Falcon Chronograph Watch", "Pearl Dial Dress Watch")))
        // Every result must hold the word in its name or its category name, compared in lower
        // case.
        assertTrue(found.all { "watch" in "${it.name} ${it.categoryName}".lowercase() })

        viewModel.onQueryChange("zzqxnomatch")
        viewModel.search()
        // The wait also matches the new query, so the earlier results for "watch" cannot satisfy
        // it.
        val none = awaitState(viewModel.uiState) { it.query == "zzqxnomatch" && !it.isLoading && it.results.isEmpty() }
        assertEquals(emptyList<Any>(), none.results)
        assertEquals(null, none.error)
    }

    @Test
    fun aSearchFromACategoryKeepsToThatCategory() {
        val viewModel = SearchViewModel(products, wishlist, SavedStateHandle(mapOf("categoryId" to "1")), analytics)
        val found = awaitState(viewModel.uiState) { it.hasSearched && !it.isLoading }.results
        assertTrue(found.isNotEmpty())
        // With category 1 in the handle, every result must carry the single category name
        // Fragrances.
        assertEquals(setOf("Fragrances"), found.map { it.categoryName }.toSet())
    }
}
