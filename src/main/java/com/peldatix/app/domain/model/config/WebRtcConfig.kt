/*
 * WebRTC ICE server settings: one TURN URL with username and password, and two STUN URLs. The
 * getters swap any null from parsed JSON for the constructor's default.
 */
package com.peldatix.app.domain.model.config

import com.google.gson.annotations.SerializedName

data class WebRtcConfig(
    @SerializedName("turn_url") private val _turnUrl: String? = "turn:turn.example:3478",
    @SerializedName("turn_username") private val _turnUsername: String? = "YOUR_TURN_USERNAME",
    @SerializedName("turn_password") private val _turnPassword: String? = "YOUR_TURN_PASSWORD",
    @SerializedName("stun_url_1") private val _stunUrl1: String? = "stun:stun.l.google.com:19302",
    @SerializedName("stun_url_2") private val _stunUrl2: String? = "stun:stun1.l.google.com:19302"
) {
    /**
     * Each fallback must match its constructor default, since a null field, such as "turn_url":
     * null in the JSON, makes the getter return this literal.
     */
    val turnUrl: String get() = _turnUrl ?: "turn:turn.example:3478"
    val turnUsername: String get() = _turnUsername ?: "YOUR_TURN_USERNAME"
    val turnPassword: String get() = _turnPassword ?: "YOUR_TURN_PASSWORD"
    val stunUrl1: String get() = _stunUrl1 ?: "stun:stun.l.google.com:19302"
    val stunUrl2: String get() = _stunUrl2 ?: "stun:stun1.l.google.com:19302"
}
