/*
 * Turns the repository's stream of wishlisted product IDs into a screen state of full product
 * details, published through uiState. The init block starts a refresh and a collector that fetches
 * details in parallel for each emitted ID set and replaces the state. toggleWishlist only changes
 * the repository, so the collector delivers its visible result. refresh sets loading itself and
 * relies on the collector, or its own check, to clear it.
 */
package com.peldatix.app.presentation.wishlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.domain.repository.WishlistRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class WishlistViewModel @Inject constructor(
    private val wishlistRepository: WishlistRepository,
    private val productRepository: ProductRepository
) : ViewModel() {

    /**
     * Starts in loading so the screen shows progress before the first ID set arrives.
     */
    private val _uiState = MutableStateFlow(WishlistUiState(isLoading = true))
    val uiState: StateFlow<WishlistUiState> = _uiState.asStateFlow()

    init {
        // Refresh the wishlist when the view model is created
        viewModelScope.launch {
            wishlistRepository.refreshWishlist()
        }

        // Observe wishlist IDs and auto-fetch product details
        viewModelScope.launch {
            // collectLatest cancels an unfinished fetch when a newer ID set arrives, so stale
            // details never overwrite newer ones.
            wishlistRepository.wishlistState.collectLatest { wishlistIds ->
                if (wishlistIds.isEmpty()) {
                    // Building a fresh state also drops any earlier error.
                    _uiState.value = WishlistUiState(isLoading = false, products = emptyList())
                } else {
                    // Copying keeps the previous products on screen while the new details load.
                    _uiState.value = _uiState.value.copy(isLoading = true, error = null)
                    // Each ID fetch returns a result wrapper, and getOrNull drops failures. So
                    // three IDs with one failure show two products and no error. Only a thrown
                    // exception reaches the catch.
                    try {
                        // Fetch details for all IDs in parallel
                        val products = wishlistIds.map { id ->
                            async { productRepository.getProductDetails(id) }
                        }.awaitAll().mapNotNull { it.getOrNull() }

                        _uiState.value = WishlistUiState(
                            isLoading = false,
                            products = products
                        )
                    } catch (e: Exception) {
                        // The products from the last successful load stay visible beside the
                        // error.
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = e.message ?: "Failed to load wishlist items"
                        )
                    }
                }
            }
        }
    }

    fun toggleWishlist(productId: Long) {
        viewModelScope.launch {
            // The choice depends on the ID set at the time the coroutine runs, not on uiState.
            val isCurrentlyInWishlist = wishlistRepository.wishlistState.value.contains(productId)
            if (isCurrentlyInWishlist) {
                wishlistRepository.removeFromWishlist(productId)
            } else {
                wishlistRepository.addToWishlist(productId)
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            val before = wishlistRepository.wishlistState.value
            // Any new ID set reaches the collector, which then sets loading to false.
            wishlistRepository.refreshWishlist()
            // Unchanged IDs are not emitted again, so the collector above would not clear loading
            if (wishlistRepository.wishlistState.value == before) _uiState.value = _uiState.value.copy(isLoading = false)
        }
    }
}
