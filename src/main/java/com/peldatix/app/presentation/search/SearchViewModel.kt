/*
 * Holds the search screen's state in one StateFlow that the screen reads and this model alone
 * writes. On creation it mirrors the wishlist into that state for as long as the model lives, and
 * runs a first search if navigation gave a query or category. Typing only edits the query; nothing
 * is fetched until search() is called, which always records the outcome with hasSearched set,
 * whether results or an error.
 */
package com.peldatix.app.presentation.search

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peldatix.app.core.analytics.AnalyticsManager
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.domain.repository.WishlistRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Product search. The graph's query and categoryId arguments (strings) start a search when either
 * is given.
 */
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val productRepository: ProductRepository,
    private val wishlistRepository: WishlistRepository,
    savedStateHandle: SavedStateHandle,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    /**
     * A categoryId that isn't a number, such as "abc", becomes null, so the search then spans
     * every category.
     */
    private val _uiState = MutableStateFlow(
        SearchUiState(
            query = savedStateHandle.get<String>("query").orEmpty(),
            categoryId = savedStateHandle.get<String>("categoryId")?.toLongOrNull()
        )
    )
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    private var searchJob: Job? = null

    init {
        viewModelScope.launch {
            // Each emission replaces the whole wishlist set, so removals show up as well as
            // additions.
            wishlistRepository.wishlistState.collect { ids -> _uiState.update { it.copy(wishlist = ids) } }
        }
        // For example, an empty query with categoryId "12" still searches that category at once.
        if (_uiState.value.query.isNotBlank() || _uiState.value.categoryId != null) search()
    }

    fun onQueryChange(query: String) {
        _uiState.update { it.copy(query = query) }
    }

    fun search() {
        // The state is read once here, so text typed after the call doesn't change this search.
        val state = _uiState.value
        // A category-only search with a blank query is not sent to analytics.
        if (state.query.isNotBlank()) analyticsManager.trackSearch(state.query)
        // A newer search replaces one still running, so results always match the last query.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            productRepository.searchProducts(state.query, state.categoryId)
                .onSuccess { products -> _uiState.update { it.copy(isLoading = false, hasSearched = true, results = products) } }
                .onFailure { e -> _uiState.update { it.copy(isLoading = false, hasSearched = true, results = emptyList(), error = e.message) } }
        }
    }

    fun toggleWishlist(productId: Long) {
        viewModelScope.launch {
            // The state isn't changed here; the new set arrives through the wishlist collector
            // started in init.
            if (productId in _uiState.value.wishlist) wishlistRepository.removeFromWishlist(productId)
            else wishlistRepository.addToWishlist(productId)
        }
    }
}
