/*
 * Models one live room as Gson parses it from JSON, keeping the raw fields private behind getters
 * that supply fallbacks. The id getters accept a numeric or text id, then the separate roomId
 * field, then a fixed default. The other getters replace blank values with defaults or derived
 * ones, and a country allow-list limits who sees the room. Equality and hashing use only the
 * resolved id.
 */
package com.peldatix.app.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the untyped "id" number as a Double, so the getters below turn it into a whole number
 * to get a plain id.
 */
data class LiveRoom(
    @SerializedName("id") private val rawId: Any? = null,
    @SerializedName("title") private val _title: String? = null,
    @SerializedName("hostName") private val _hostName: String? = null,
    val description: String? = null,
    @SerializedName("coverImage") private val _coverImage: String? = null,
    val hostId: Long? = null,
    val status: String? = "ACTIVE",
    val type: String? = "BROADCAST",
    val streamKey: String? = null,
    val secretCode: String? = null,
    val viewerCount: Int = 0,
    val productId: Long? = null,
    @SerializedName("streamUrl") private val _streamUrl: String? = null,
    @SerializedName("roomId") private val _roomId: Long? = null,
    
    val participants: List<LiveParticipant>? = null,
    val availableCountries: List<String>? = null, // Field for geographical targeting
    val isReadOnly: Boolean = false
) {
    fun getId(): String {
        // For rawId 42.0 the Number branch gives "42". A text "42.0" loses its ".0" through
        // replace. The roomId field is used only when rawId is null.
        return (rawId as? Number)?.toLong()?.toString() ?: rawId?.toString()?.replace(".0", "") ?: _roomId?.toString() ?: "100"
    }

    fun getRoomId(): Long {
        // Same order as getId, but text that does not parse as a Long falls through to roomId.
        return (rawId as? Number)?.toLong() ?: rawId?.toString()?.replace(".0", "")?.toLongOrNull() ?: _roomId ?: 100L
    }
    
    fun getTitle(): String = _title?.takeIf { it.isNotBlank() } ?: "بث مباشر"
    
    fun getHostName(): String = _hostName?.takeIf { it.isNotBlank() } 
        ?: participants?.find { it.role?.equals("HOST", ignoreCase = true) == true }?.userName 
        ?: "Orbitly Live 👑"
    
    fun isLive(): Boolean = status?.equals("ACTIVE", ignoreCase = true) == true || status?.equals("LIVE", ignoreCase = true) == true
    
    fun getCoverImage(): String = _coverImage?.takeIf { it.isNotBlank() } ?: ""
    
    fun getStreamUrl(): String {
        // A direct stream URL wins. Otherwise an HLS playlist address is built from the stream
        // key, and with neither the result is empty.
        if (!_streamUrl.isNullOrBlank()) return _streamUrl
        val key = streamKey
        if (!key.isNullOrBlank()) return "https://orbitly.example/media/hls/${key}.m3u8"
        return ""
    }

    fun getDisplayViewerCount(): Int = viewerCount

    fun isGlobal(): Boolean {
        return availableCountries == null || availableCountries.isEmpty()
    }

    /**
     * التحقق مما إذا كان البث متاحاً عالمياً أو في دولة معينة.
     * @param countryCode كود الدولة الحالية للمستخدم.
     * @return true إذا كان المستخدم مسموحاً له برؤية البث.
     */
    fun isVisibleInCountry(countryCode: String?): Boolean {
        // Viewing is allowed when there is no list, when the list has an "ALL" entry, or when the
        // user's country is unknown. Otherwise, for ["EG","SA"], "eg" matches and "US" does not.
        if (availableCountries == null || availableCountries.isEmpty()) return true
        if (availableCountries.any { it.equals("ALL", ignoreCase = true) }) return true
        if (countryCode.isNullOrBlank()) return true
        return availableCountries.any { it.equals(countryCode, ignoreCase = true) }
    }

    /**
     * Two rooms with the same id but different viewer counts are equal, and hashCode below hashes
     * the same id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveRoom) return false
        return this.getId() == other.getId()
    }

    override fun hashCode(): Int {
        return getId().hashCode()
    }
}
