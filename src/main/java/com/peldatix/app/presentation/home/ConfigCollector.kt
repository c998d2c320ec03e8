/*
 * Takes each emitted AppConfig and recomputes the featured and most-viewed lists from the products
 * already in HomeViewModel's UI state. It then writes the config and both lists in one state copy,
 * so subscribers never see a config without its matching lists.
 */
package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.config.AppConfig

import kotlinx.coroutines.flow.FlowCollector

internal class ConfigCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<AppConfig> {
    override suspend fun emit(config: AppConfig) {
        with(viewModel) {
            // Re-compute derived lists when the config changes
            val featuredProducts = computeFeatured(_uiState.value.products, config)
            val mostViewedProducts = computeMostViewed(_uiState.value.products, config)
            _uiState.value = _uiState.value.copy(
                config = config,
                featuredProducts = featuredProducts,
                mostViewedProducts = mostViewedProducts
            )
        }
    }
}
