/*
 * Parses each emitted JSON object into a LiveRoom with the view model's gson and puts it at the
 * front of the live rooms list only when no listed room has its id, then reloads home data.
 */
package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.LiveRoom

import kotlinx.coroutines.flow.FlowCollector

import org.json.JSONObject

internal class LiveRoomUpdateCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<JSONObject> {
    override suspend fun emit(data: JSONObject) {
        with(viewModel) {
            // A parse failure or any other exception is printed and skips both the insert and the
            // reload.
            try {
                val newRoom = gson.fromJson(data.toString(), LiveRoom::class.java)
                val currentRooms = _uiState.value.liveRooms.toMutableList()
                if (currentRooms.none { it.getId() == newRoom.getId() }) {
                    currentRooms.add(0, newRoom)
                    _uiState.value = _uiState.value.copy(liveRooms = currentRooms)
                }
                loadHomeData(false)
            } catch (e: Exception) { e.printStackTrace() }
        }
    }
}
