/*
 * Storefront plugin entry parsed by Gson: its id, an enabled flag and a configuration that may be
 * absent.
 */
package com.peldatix.app.domain.model.config

import com.google.gson.annotations.SerializedName

data class StorefrontPluginResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("isEnabled")
    val isEnabled: Boolean,
    @SerializedName("configuration")
    val configuration: StorefrontPluginConfiguration?
)
