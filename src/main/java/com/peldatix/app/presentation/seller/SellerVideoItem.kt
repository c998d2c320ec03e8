package com.peldatix.app.presentation.seller

// ─── Items ───────────────────────────────────────────────────────────────────

data class SellerVideoItem(
    val id: Long,
    val title: String,
    val videoUrl: String,
    val thumbnailUrl: String,
    val taggedProductId: Long?,
    val taggedProductName: String?,
    val targetMarket: String,
    val audience: String,
    val status: String,
    val viewsCount: Int,
    val likesCount: Int,
    val productClicks: Int
)
