/*
 * Wraps the nullable storefrontSettings object that Gson reads from JSON.
 */
package com.peldatix.app.domain.model.config

data class StorefrontPluginConfiguration(
    @com.google.gson.annotations.SerializedName("storefrontSettings")
    val storefrontSettings: StorefrontSettings?
)
