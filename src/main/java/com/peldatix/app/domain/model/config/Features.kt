/*
 * Holds eight feature switches parsed by Gson: each is a nullable private field read through a
 * non-null getter that supplies a fallback when the field is null.
 */
package com.peldatix.app.domain.model.config

import com.google.gson.annotations.SerializedName

data class Features(
    @SerializedName("live_stream")
    private val _liveStream: Boolean? = true,
    @SerializedName("chat_enabled")
    private val _chatEnabled: Boolean? = true,
    @SerializedName("video_enabled")
    private val _videoEnabled: Boolean? = true,
    @SerializedName("video_autoplay")
    private val _videoAutoplay: Boolean? = false,
    @SerializedName("video_detail_sound")
    private val _videoDetailSound: Boolean? = false,
    @SerializedName("ar_enabled")
    private val _arEnabled: Boolean? = false,
    @SerializedName("mall_3d_enabled")
    private val _mall3dEnabled: Boolean? = false,
    @SerializedName("ai_concierge_enabled")
    private val _aiConciergeEnabled: Boolean? = false
) {
    /**
     * Reads true when built with the default argument, as AppConfig's fallback Features() is, but
     * false when the field is null.
     */
    val liveStream: Boolean get() = _liveStream ?: false
    /**
     * The chat and video flags fall back to true, as their constructor defaults do; the last five
     * fall back to false, matching theirs.
     */
    val chatEnabled: Boolean get() = _chatEnabled ?: true
    val videoEnabled: Boolean get() = _videoEnabled ?: true
    val videoAutoplay: Boolean get() = _videoAutoplay ?: false
    val videoDetailSound: Boolean get() = _videoDetailSound ?: false
    val arEnabled: Boolean get() = _arEnabled ?: false
    val mall3dEnabled: Boolean get() = _mall3dEnabled ?: false
    val aiConciergeEnabled: Boolean get() = _aiConciergeEnabled ?: false
}
