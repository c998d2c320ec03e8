package com.peldatix.app.presentation.home

import kotlinx.coroutines.flow.FlowCollector

import org.json.JSONObject

/**
 * Collector for config refresh socket events.
 *
 * When this event is received, fetches fresh configuration from both the
 * remote config manager and the storefront config manager.
 */
internal class ConfigRefreshCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<JSONObject> {
    override suspend fun emit(data: JSONObject) {
        with(viewModel) {
            // The payload is ignored. The config and storefront settings are fetched again, one
            // after the other.
            remoteConfigManager.fetchConfig()
            storefrontConfigManager.fetchStorefrontSettings()
        }
    }
}
