package com.peldatix.app.domain.model.config

/**
 * Modèle pour une section horizontale configurée
 */
data class HorizontalSection(
    @com.google.gson.annotations.SerializedName("id") val id: String? = null,
    @com.google.gson.annotations.SerializedName("title") val title: String? = null,
    @com.google.gson.annotations.SerializedName("source") val source: String? = null,
    @com.google.gson.annotations.SerializedName("rowCount") val rowCount: Int? = null,
    @com.google.gson.annotations.SerializedName("categories") val categories: List<String> = emptyList(),
    @com.google.gson.annotations.SerializedName("enabled") val enabled: Boolean? = null
)
