/*
 * Immutable state for one category's product screen; by default it is loading, with categoryId -1
 * and empty lists.
 */
package com.peldatix.app.presentation.category

import com.peldatix.app.domain.model.Product

data class CategoryProductsUiState(
    val categoryId: Long = -1L,
    val categoryName: String = "",
    val isLoading: Boolean = true,
    val products: List<Product> = emptyList(),
    val sortedProducts: List<Product> = emptyList(),
    val wishlist: Set<Long> = emptySet(),
    val sortOption: CategorySortOption = CategorySortOption.ALL,
    val error: String? = null,
    val message: String? = null
)
