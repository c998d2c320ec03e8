/*
 * Choices for ordering a category's product list.
 */
package com.peldatix.app.presentation.category

enum class CategorySortOption {
    /**
     * ALL is CategoryProductsUiState's default.
     */
    ALL, PRICE_LOW_TO_HIGH, PRICE_HIGH_TO_LOW, NEWEST, DISCOUNT
}
