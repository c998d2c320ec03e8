/*
 * Holds the app-wide AppConfig as a StateFlow that starts from the defaults, is replaced by the
 * cached JSON if one exists, and is then refreshed from the network. Construction reads the cache
 * first and then starts a fetch, so observers can see up to two updates after the default. A
 * successful fetch writes the new config back to the same preferences key for the next launch.
 */
package com.peldatix.app.data.remote

import android.content.SharedPreferences
import com.google.gson.Gson
import com.peldatix.app.domain.model.config.AppConfig
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@Singleton
class RemoteConfigManager @Inject constructor(
    private val api: ConfigApiService,
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson
) {
    /**
     * Starts from a default AppConfig, so observers always have a value, even with no cache and no
     * network.
     */
    private val _configFlow = MutableStateFlow(AppConfig())
    val configFlow: StateFlow<AppConfig> = _configFlow.asStateFlow()

    init {
        loadCachedConfig()
        fetchConfig() // Fetch fresh config on init
    }

    private fun loadCachedConfig() {
        val cachedJson = sharedPreferences.getString("remote_config", null)
        if (cachedJson != null) {
            try {
                val cachedConfig = gson.fromJson(cachedJson, AppConfig::class.java)
                // If the parse returns null, the !! throws, and the catch keeps the current value.
                _configFlow.value = cachedConfig!!
            } catch (e: Exception) {
                // Ignore malformed cache
            }
        }
    }

    fun fetchConfig() {
        // Runs in the background and returns at once, so callers learn the result only through
        // configFlow, and any failure leaves the current value in place.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val config = api.getAppConfig()
                // The flow is updated before the write to storage, so observers see the new config
                // even if serializing or saving it fails.
                _configFlow.value = config
                
                // Cache it
                val json = gson.toJson(config)
                sharedPreferences.edit().putString("remote_config", json).apply()
            } catch (e: Exception) {
                // Ignore exceptions, use cached if available
            }
        }
    }
}
