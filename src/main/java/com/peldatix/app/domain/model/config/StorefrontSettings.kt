/*
 * Storefront content parsed by Gson: CMS pages, horizontal sections and social media links, plus
 * live-stream state for the home screen.
 */
package com.peldatix.app.domain.model.config

import com.google.gson.annotations.SerializedName

data class StorefrontSettings(
    @SerializedName("pages")
    val pages: List<CmsPage> = emptyList(),
    @SerializedName("horizontalSections")
    val horizontalSections: List<HorizontalSection> = emptyList(),
    @SerializedName("socialMedia")
    val socialMedia: SocialMedia? = null,
    val activeLivestreamId: Long? = null,
    val isLiveNow: Boolean = false,
    val liveCoverMediaUrl: String? = null,
    val showLiveMediaOnHome: Boolean = false
)
