package com.peldatix.app.presentation.home

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for online status changes.
 *
 * When the network becomes available and the home screen has an error or
 * no products loaded, this triggers a refresh of home data.
 */
internal class OnlineStatusCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(isOnline: Boolean) {
        with(viewModel) {
            // Going offline does nothing. Coming online reloads only when the last load failed or
            // no products are held yet.
            if (isOnline && (_uiState.value.error != null || _uiState.value.products.isEmpty())) {
                loadHomeData(false)
            }
        }
    }
}
