/*
 * For each removed id, drops every live room whose getId() equals that id as a string and
 * publishes the shorter list, then reloads home data.
 */
package com.peldatix.app.presentation.home

import kotlinx.coroutines.flow.FlowCollector

internal class LiveRoomRemovedCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<Long> {
    override suspend fun emit(removedId: Long) {
        with(viewModel) {
            val filtered = _uiState.value.liveRooms.filter { it.getId() != removedId.toString() }
            _uiState.value = _uiState.value.copy(liveRooms = filtered)
            loadHomeData(false)
        }
    }
}
