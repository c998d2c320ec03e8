package com.peldatix.app.presentation.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update

/** Body of the coroutine started by `loadHomeData()`: loads categories, products and live rooms, then the current country. */
class LoadHomeDataBlock(
    private val showLoading: Boolean,
    private val model: HomeViewModel
) {
    suspend
    fun CoroutineScope.load() {
        try {
            // The spinner shows only when requested and nothing is loaded yet, so a refresh keeps
            // existing content on screen.
            if (showLoading && model._uiState.value.products.isEmpty() && model._uiState.value.categories.isEmpty()) {
                model._uiState.value = model._uiState.value.copy(isLoading = true, error = null)
            }
            // Load data in parallel
            val categoriesJob = launch(kotlinx.coroutines.Dispatchers.IO) { model.loadCategories() }
            val productsJob = launch(kotlinx.coroutines.Dispatchers.IO) {
                // A failed product fetch leaves the state unchanged and sets no error.
                model.homeRepository.getProducts().onSuccess { products ->
                    val featured = model.computeFeatured(products, model._uiState.value.config)
                    val mostViewed = model.computeMostViewed(products, model._uiState.value.config)
                    model._uiState.update { it.copy(
                    products = products,
                    featuredProducts = featured,
                    mostViewedProducts = mostViewed
                ) }
            }
        }
        val liveRoomsJob = launch(kotlinx.coroutines.Dispatchers.IO) { model.loadLiveRooms() }

        // Wait for each job in turn
        categoriesJob.join()
        productsJob.join()
        // Wait for all remaining loading
        liveRoomsJob.join()

        // Detect current country from preferences
        val currentCountry = model.sharedPreferences.getString("override_country", "SA") ?: "SA"
        
        model._uiState.value = model._uiState.value.copy(
            isLoading = false,
            currentCountry = currentCountry
        )
        // Load recently viewed after products
        model.loadRecentlyViewed()
    } finally {
        // Cleared even when a step throws or the coroutine is cancelled.
        model.isHomeDataLoading = false
    }
}
}
