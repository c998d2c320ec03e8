package com.peldatix.app.presentation.search

import com.peldatix.app.domain.model.Product

/** categoryId is null when the search spans every category; hasSearched tells "no results" from "not yet". */
data class SearchUiState(
    val query: String = "",
    val categoryId: Long? = null,
    val isLoading: Boolean = false,
    val hasSearched: Boolean = false,
    val results: List<Product> = emptyList(),
    val wishlist: Set<Long> = emptySet(),
    val error: String? = null
)
