/*
 * Provides the storefront settings as a nullable StateFlow, seeded from a cached JSON copy when
 * the class is built. Building it does not call the network. Callers must run
 * fetchStorefrontSettings, which finds the plugin with the id "advanced_seo" among the active
 * plugins and publishes and caches its storefront settings. Failed requests, unsuccessful
 * responses and missing settings leave the current value unchanged.
 */
package com.peldatix.app.data.remote

import android.content.SharedPreferences
import com.google.gson.Gson
import com.peldatix.app.domain.model.config.StorefrontSettings
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class StorefrontConfigManager @Inject constructor(
    private val pluginApiService: PluginApiService,
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson
) {
    /**
     * Stays null until a cached copy parses or a fetch finds settings, so consumers must handle
     * the empty case.
     */
    private val _storefrontSettings = MutableStateFlow<StorefrontSettings?>(null)
    val storefrontSettings: StateFlow<StorefrontSettings?> = _storefrontSettings.asStateFlow()

    init {
        loadCachedStorefrontSettings()
    }

    private fun loadCachedStorefrontSettings() {
        val cachedJson = sharedPreferences.getString("storefront_settings", null)
        if (cachedJson != null) {
            try {
                _storefrontSettings.value = gson.fromJson(cachedJson, StorefrontSettings::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Suspends on the caller's coroutine and throws no errors back, except cancellation.
     */
    suspend fun fetchStorefrontSettings() {
        try {
            val response = pluginApiService.getActivePlugins()
            if (response.isSuccessful) {
                // A missing body counts as an empty plugin list, so nothing is published.
                val plugins = response.body() ?: emptyList()
                // Takes the first plugin with this id, and any later duplicates are ignored.
                val storefrontPlugin = plugins.find { it.id == "advanced_seo" }
                // If the plugin, its configuration or its settings is null, neither the flow nor
                // the cache changes.
                storefrontPlugin?.configuration?.storefrontSettings?.let { settings ->
                    _storefrontSettings.value = settings
                    sharedPreferences.edit().putString("storefront_settings", gson.toJson(settings)).apply()
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so that a cancelled caller actually stops, not having the
            // cancellation logged and swallowed like other errors.
            if (e is CancellationException) throw e
            e.printStackTrace()
        }
    }
}
