package com.peldatix.app.presentation.home

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for product removal socket events.
 *
 * Filters out the removed product from the current list.
 */
internal class ProductRemovedCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<Long> {
    override suspend fun emit(removedId: Long) {
        with(viewModel) {
            // Every product with this id is dropped. An unknown id leaves the list's contents
            // unchanged.
            val filtered = _uiState.value.products.filter { it.id != removedId }
            _uiState.value = _uiState.value.copy(products = filtered)
        }
    }
}
