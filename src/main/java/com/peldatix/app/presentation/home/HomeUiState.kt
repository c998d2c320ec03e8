/*
 * Holds one immutable snapshot of home screen state; every field has a default, so a bare
 * HomeUiState() is the starting state, and updates make a new copy.
 */
package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.Category
import com.peldatix.app.domain.model.LiveRoom
import com.peldatix.app.domain.model.Product
import com.peldatix.app.domain.model.config.AppConfig
import com.peldatix.app.domain.model.config.StorefrontSettings

data class HomeUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val categories: List<Category> = emptyList(),
    val products: List<Product> = emptyList(),
    val liveRooms: List<LiveRoom> = emptyList(),
    val currentCountry: String = "SA",
    val config: AppConfig = AppConfig(),
    val storefrontSettings: StorefrontSettings? = null,
    val wishlist: Set<Long> = emptySet(),
    val recentlyViewedProducts: List<Product> = emptyList(),
    val featuredProducts: List<Product> = emptyList(),
    val mostViewedProducts: List<Product> = emptyList(),
    val isOnline: Boolean = true
)
