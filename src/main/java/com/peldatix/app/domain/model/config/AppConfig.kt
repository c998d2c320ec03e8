/*
 * Holds the parsed app configuration: Gson fills six nullable private fields from their JSON keys,
 * and the public getters expose each one as non-null by substituting an empty default when a field
 * is null.
 */
package com.peldatix.app.domain.model.config

import com.google.gson.annotations.SerializedName

data class AppConfig(
    @SerializedName("features")
    private val _features: Features? = Features(),
    @SerializedName("ui")
    private val _ui: UiConfig? = UiConfig(),
    @SerializedName("update")
    private val _update: UpdateConfig? = UpdateConfig(),
    @SerializedName("texts")
    private val _texts: Map<String, Map<String, String>>? = emptyMap(),
    @SerializedName("spatial_campaigns")
    private val _spatialCampaigns: List<SpatialCampaign>? = emptyList(),
    @SerializedName("webrtc")
    private val _webrtc: WebRtcConfig? = WebRtcConfig()
) {
    /**
     * A null _features yields a new Features() on every read, so repeated reads return equal but
     * distinct objects that carry Features' own flag defaults.
     */
    val features: Features get() = _features ?: Features()
    val ui: UiConfig get() = _ui ?: UiConfig()
    val update: UpdateConfig get() = _update ?: UpdateConfig()
    val texts: Map<String, Map<String, String>> get() = _texts ?: emptyMap()
    val spatialCampaigns: List<SpatialCampaign> get() = _spatialCampaigns ?: emptyList()
    val webrtc: WebRtcConfig get() = _webrtc ?: WebRtcConfig()
}
