/*
 * Home-screen UI settings read by Gson: section order, theme and two product-id lists. Each
 * private nullable field has a public non-null getter that falls back to the same default.
 */
package com.peldatix.app.domain.model.config

import com.google.gson.annotations.SerializedName

data class UiConfig(
    @SerializedName("home_layout") private val _homeLayout: List<String>? = listOf("banner", "live_rooms", "categories", "videos", "products"),
    @SerializedName("theme") private val _theme: String? = "dark",
    @SerializedName("top_featured_product_ids") private val _topFeaturedProductIds: List<Long>? = emptyList(),
    @SerializedName("most_viewed_product_ids") private val _mostViewedProductIds: List<Long>? = emptyList()
) {
    /**
     * A JSON null replaces the constructor default, so this getter repeats it; keep both literals
     * in step.
     */
    val homeLayout: List<String> get() = _homeLayout ?: listOf("banner", "live_rooms", "categories", "videos", "products")
    val theme: String get() = _theme ?: "dark"
    val topFeaturedProductIds: List<Long> get() = _topFeaturedProductIds ?: emptyList()
    val mostViewedProductIds: List<Long> get() = _mostViewedProductIds ?: emptyList()
}
