/*
 * Ignores each emitted Long id and reloads home data through HomeViewModel.loadHomeData(false).
 */
package com.peldatix.app.presentation.home

import kotlinx.coroutines.flow.FlowCollector

internal class LongReloadCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<Long> {
    override suspend fun emit(id: Long) {
        with(viewModel) {
            loadHomeData(false)
        }
    }
}
