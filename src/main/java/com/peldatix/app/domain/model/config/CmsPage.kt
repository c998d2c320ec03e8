/*
 * Holds one content page that Gson parses from JSON keys of the same names.
 */
package com.peldatix.app.domain.model.config

import com.google.gson.annotations.SerializedName

/**
 * All eleven fields are nullable and have no defaults, so an absent key stays null and readers
 * must handle it; title and content each come in plain, _ar and _en forms.
 */
data class CmsPage(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("title_ar") val titleAr: String?,
    @SerializedName("title_en") val titleEn: String?,
    @SerializedName("slug") val slug: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("content_ar") val contentAr: String?,
    @SerializedName("content_en") val contentEn: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("visibility") val visibility: String?,
    @SerializedName("visible") val visible: Boolean?
)
