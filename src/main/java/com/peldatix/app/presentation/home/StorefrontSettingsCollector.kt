/*
 * Copies each emitted StorefrontSettings into HomeViewModel's UI state, replacing the previous
 * settings, while the copy leaves every other state field as it was.
 */
package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.config.StorefrontSettings

import kotlinx.coroutines.flow.FlowCollector

internal class StorefrontSettingsCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<StorefrontSettings> {
    override suspend fun emit(settings: StorefrontSettings) {
        with(viewModel) {
            _uiState.value = _uiState.value.copy(storefrontSettings = settings)
        }
    }
}
