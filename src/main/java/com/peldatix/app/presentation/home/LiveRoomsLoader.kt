package com.peldatix.app.presentation.home

/**
 * Loads the live rooms list from the repository as part of loading home data.
 *
 * The UI state is only updated when the request succeeds.
 */
internal class LiveRoomsLoader(
    private val viewModel: HomeViewModel
) {
    suspend fun load() {
        with(viewModel) {
            val result = homeRepository.getLiveRooms()
            // On failure, the live rooms already held stay in place and no error is set here.
            if (result.isSuccess) {
                _uiState.value = _uiState.value.copy(liveRooms = result.getOrThrow())
            }
        }
    }
}
