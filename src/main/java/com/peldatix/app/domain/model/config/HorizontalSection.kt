package com.peldatix.app.domain.model.config

/**
 * Modèle pour une section horizontale configurée
 */
data class HorizontalSection(
    @com.google.gson.annotations.SerializedName("id") val id: String?,
    @com.google.gson.annotations.SerializedName("title") val title: String?,
    @com.google.gson.annotations.SerializedName("source") val source: String?,
    @com.google.gson.annotations.SerializedName("rowCount") val rowCount: Int?,
    @com.google.gson.annotations.SerializedName("categories") val categories: List<String> = emptyList(),
    @com.google.gson.annotations.SerializedName("enabled") val enabled: Boolean?
)
