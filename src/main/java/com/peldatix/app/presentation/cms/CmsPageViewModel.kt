package com.peldatix.app.presentation.cms

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peldatix.app.data.remote.StorefrontConfigManager
import com.peldatix.app.domain.model.config.StorefrontSettings
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CmsPageViewModel @Inject constructor(
    private val storefrontConfigManager: StorefrontConfigManager
) : ViewModel() {

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    val storefrontSettings = storefrontConfigManager.storefrontSettings

    init {
        fetchSettings()
    }

    private fun fetchSettings() {
        viewModelScope.launch {
            // Settings already held by the manager are reused, so the first fetch runs only while
            // its value is still null.
            if (storefrontSettings.value != null) return@launch
            _isLoading.value = true
            _error.value = null
            try {
                storefrontConfigManager.fetchStorefrontSettings()
                // The fetch can return without throwing yet leave settings null; that case is
                // reported as an error too.
                if (storefrontSettings.value == null) {
                    _error.value = "Failed to load content"
                }
            } catch (e: Exception) {
                _error.value = e.localizedMessage ?: "Unknown error"
            } finally {
                // Runs on success, failure and cancellation, so the loading flag never stays true.
                _isLoading.value = false
            }
        }
    }

    /**
     * Unlike the first fetch, this always refetches, even when settings are already loaded.
     */
    fun retryFetch() {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            try {
                storefrontConfigManager.fetchStorefrontSettings()
                if (storefrontSettings.value == null) {
                    _error.value = "Failed to load content"
                }
            } catch (e: Exception) {
                _error.value = e.localizedMessage ?: "Unknown error"
            } finally {
                _isLoading.value = false
            }
        }
    }
}
