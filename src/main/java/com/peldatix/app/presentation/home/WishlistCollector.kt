/*
 * Stores each emitted set of wishlisted ids in the UI state, replacing the previous set outright.
 */
package com.peldatix.app.presentation.home

import kotlinx.coroutines.flow.FlowCollector

internal class WishlistCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<Set<Long>> {
    override suspend fun emit(ids: Set<Long>) {
        with(viewModel) {
            _uiState.value = _uiState.value.copy(wishlist = ids)
        }
    }
}
