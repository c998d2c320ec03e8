/*
 * Drops the payload of every emitted JSON object and asks HomeViewModel to reload home data via
 * loadHomeData(false).
 */
package com.peldatix.app.presentation.home

import kotlinx.coroutines.flow.FlowCollector

import org.json.JSONObject

internal class HomeReloadCollector6(
    private val viewModel: HomeViewModel
) : FlowCollector<JSONObject> {
    override suspend fun emit(data: JSONObject) {
        with(viewModel) {
            loadHomeData(false)
        }
    }
}
