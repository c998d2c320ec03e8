package com.peldatix.app.presentation.home

/**
 * Loads the categories list from the repository as part of loading home data.
 *
 * The UI state is only updated when the request succeeds.
 */
internal class CategoriesLoader(
    private val viewModel: HomeViewModel
) {
    suspend fun load() {
        with(viewModel) {
            val result = homeRepository.getCategories()
            // On failure, the categories already held stay in place and no error is set here.
            if (result.isSuccess) {
                _uiState.value = _uiState.value.copy(categories = result.getOrThrow())
            }
        }
    }
}
