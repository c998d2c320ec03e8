/*
 * Maps a Gson-parsed campaign onto private nullable fields, each bound to a JSON key, and exposes
 * them through read-only computed properties. Because every constructor parameter has a default,
 * Kotlin generates a no-arg constructor, so Gson keeps those defaults for keys absent from the
 * JSON.
 */
package com.peldatix.app.domain.model.config

/**
 * Portail / campagne spatiale.
 * Les getters publics remplacent les valeurs absentes par "" (et true pour enabled).
 */
data class SpatialCampaign(
    @com.google.gson.annotations.SerializedName("id")              private val _id: String?              = null,
    @com.google.gson.annotations.SerializedName("title")           private val _title: String?           = null,
    @com.google.gson.annotations.SerializedName("titleAr")         private val _titleAr: String?         = null,
    @com.google.gson.annotations.SerializedName("mediaType")       private val _mediaType: String?       = null,
    @com.google.gson.annotations.SerializedName("mediaUrl")        private val _mediaUrl: String?        = null,
    @com.google.gson.annotations.SerializedName("mediaName")       private val _mediaName: String?       = null,
    @com.google.gson.annotations.SerializedName("targetZone")      private val _targetZone: String?      = null,
    @com.google.gson.annotations.SerializedName("transitionStyle") private val _transitionStyle: String? = null,
    @com.google.gson.annotations.SerializedName("portalEffect")    private val _portalEffect: String?    = null,
    @com.google.gson.annotations.SerializedName("schedule")        private val _schedule: String?        = null,
    @com.google.gson.annotations.SerializedName("enabled")         private val _enabled: Boolean?        = true
) {
    /**
     * These properties have no backing field and are recomputed on every read, while equals,
     * hashCode, toString and copy use the underscored constructor fields.
     */
    val id:              String  get() = _id ?: ""
    val title:           String  get() = _title ?: ""
    /**
     * An absent key and an empty string both read as "", so callers cannot tell them apart through
     * these getters.
     */
    val titleAr:         String  get() = _titleAr ?: ""
    val mediaType:       String  get() = _mediaType ?: ""
    val mediaUrl:        String  get() = _mediaUrl ?: ""
    val mediaName:       String  get() = _mediaName ?: ""
    val targetZone:      String  get() = _targetZone ?: ""
    val transitionStyle: String  get() = _transitionStyle ?: ""
    val portalEffect:    String  get() = _portalEffect ?: ""
    val schedule:        String  get() = _schedule ?: ""
    /**
     * The constructor default covers a missing key and the elvis covers an explicit JSON null, so
     * {"enabled": null} reads true and only a stored false reads false.
     */
    val enabled:         Boolean get() = _enabled ?: true
}
