/*
 * Holds the state for a screen that lists one category's products. It reads the category id and
 * name from the saved navigation arguments, mirrors the wishlist stream into state, and loads
 * products through a chain of repository searches. That chain falls back from the category id, to
 * the category name, to a capped list of all products. Every change copies one state object held
 * in a StateFlow, so loading, sorting, wishlist and cart messages each build on the latest value.
 * The raw list is kept in products, and sortedProducts is derived from it, so the current sort
 * option is reapplied whenever products change.
 */
package com.peldatix.app.presentation.category

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peldatix.app.core.analytics.AnalyticsManager
import com.peldatix.app.domain.model.Product
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.domain.repository.WishlistRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CategoryProductsViewModel @Inject constructor(
    private val productRepository: ProductRepository,
    private val wishlistRepository: WishlistRepository,
    private val cartRepository: CartRepository,
    private val analyticsManager: AnalyticsManager,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * The only writable copy of the screen state; this class writes it and callers observe the
     * read-only uiState.
     */
    private val _uiState = MutableStateFlow(CategoryProductsUiState())
    val uiState: StateFlow<CategoryProductsUiState> = _uiState.asStateFlow()

    init {
        // A missing or non-numeric categoryId becomes -1, which loadCategoryProducts treats as no
        // category filter.
        val catId = savedStateHandle.get<String>("categoryId")?.toLongOrNull() ?: -1L
        val catName = savedStateHandle.get<String>("name") ?: ""

        _uiState.value = _uiState.value.copy(
            categoryId = catId,
            categoryName = catName
        )

        // This collection runs for the ViewModel's lifetime, so wishlist changes made through
        // toggleWishlist return here and update the state.
        viewModelScope.launch {
            wishlistRepository.wishlistState.collect { wishlist ->
                _uiState.value = _uiState.value.copy(wishlist = wishlist)
            }
        }

        loadCategoryProducts(catId, catName)
    }

    fun loadCategoryProducts(catId: Long, catName: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)

            // Ids of zero or below become null, so the first search is unfiltered. For example, -1
            // from a missing argument searches all products.
            val selectedCategoryId = catId.takeIf { it > 0L }

            // On success, the order is: category results; if those are empty and a name exists, a
            // name search; if that is also empty, the first 12 of all products. A blank name with
            // no results gives an empty list. If this first call fails, a name search is tried,
            // and the first call's error is shown only when that also fails or there is no name.
            productRepository.searchProducts(query = null, categoryId = selectedCategoryId)
                .onSuccess { products ->
                    if (products.isNotEmpty()) {
                        setProducts(products)
                    } else if (catName.isNotBlank()) {
                        productRepository.searchProducts(query = catName, categoryId = null)
                            .onSuccess { searchResults ->
                                if (searchResults.isNotEmpty()) {
                                    setProducts(searchResults)
                                } else {
                                    // Just show all products if nothing found
                                    productRepository.searchProducts(query = null, categoryId = null).onSuccess { all ->
                                        setProducts(all.take(12))
                                    }.onFailure {
                                        setProducts(emptyList())
                                    }
                                }
                            }
                            .onFailure {
                                setProducts(emptyList())
                            }
                    } else {
                        setProducts(emptyList())
                    }
                }
                .onFailure { error ->
                    if (catName.isNotBlank()) {
                        productRepository.searchProducts(query = catName, categoryId = null)
                            .onSuccess { setProducts(it) }
                            .onFailure {
                                // Reports the error from the first search, not from this name
                                // search.
                                _uiState.value = _uiState.value.copy(isLoading = false, error = error.message ?: "Failed to load category products")
                            }
                    } else {
                        _uiState.value = _uiState.value.copy(isLoading = false, error = error.message ?: "Failed to load category products")
                    }
                }
        }
    }

    /**
     * Reapplies the sort option already chosen, so a reload keeps the user's order.
     */
    private fun setProducts(list: List<Product>) {
        _uiState.value = _uiState.value.copy(
            isLoading = false,
            products = list,
            sortedProducts = applySort(list, _uiState.value.sortOption)
        )
    }

    /**
     * Sorts the stored unsorted list, so switching back to ALL restores the repository order.
     */
    fun setSortOption(option: CategorySortOption) {
        _uiState.value = _uiState.value.copy(
            sortOption = option,
            sortedProducts = applySort(_uiState.value.products, option)
        )
    }

    private fun applySort(products: List<Product>, sort: CategorySortOption): List<Product> {
        return when (sort) {
            CategorySortOption.ALL -> products
            // Missing prices count as 0.0, so they come first in ascending order and last in
            // descending order.
            CategorySortOption.PRICE_LOW_TO_HIGH -> products.sortedBy { it.price ?: 0.0 }
            CategorySortOption.PRICE_HIGH_TO_LOW -> products.sortedByDescending { it.price ?: 0.0 }
            CategorySortOption.NEWEST -> products.sortedByDescending { it.id }
            CategorySortOption.DISCOUNT -> products.sortedByDescending {
                val compareAt = it.compareAtPrice ?: 0.0
                val price = it.price ?: 0.0
                // Scores a product by its discount as a fraction of the compare-at price. For
                // example, compare-at 50.0 and price 40.0 gives 0.2. A product with no compare-at
                // price, or one not above the price, scores 0.0.
                if (compareAt > price) (compareAt - price) / compareAt else 0.0
            }
        }
    }

    fun toggleWishlist(productId: Long) {
        viewModelScope.launch {
            // The choice uses the wishlist last received from the repository stream; state is not
            // changed here but when the stream emits again.
            val currentWishlist = _uiState.value.wishlist
            if (productId in currentWishlist) {
                wishlistRepository.removeFromWishlist(productId)
            } else {
                wishlistRepository.addToWishlist(productId)
            }
        }
    }

    fun addToCart(product: Product, onSuccess: () -> Unit = {}) {
        // Tracking happens before the repository call, so it is recorded even when the add fails;
        // the quantity is always 1.
        analyticsManager.trackAddToCart(product.id, 1)
        viewModelScope.launch {
            cartRepository.addToCart(product.id, 1, product.primaryImageUrl, product.name)
                .onSuccess {
                    // The same message field also carries failure text; onSuccess runs only after
                    // a successful add.
                    _uiState.value = _uiState.value.copy(message = "Added to cart")
                    onSuccess()
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(message = error.message)
                }
        }
    }

    /**
     * Clears either the success text or the failure text that addToCart set.
     */
    fun clearCartMessage() {
        _uiState.value = _uiState.value.copy(message = null)
    }
}
