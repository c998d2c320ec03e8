package com.peldatix.app.presentation.seller

/* ══════════════════════════════════════════════════
   المتابع
══════════════════════════════════════════════════ */
data class SellerFollowerItem(
    val id:               Long,
    val name:             String,
    val username:         String,
    val avatarUrl:        String,
    val tier:             String,
    val tierLabelAr:      String,
    val ordersCount:      Int,
    val totalSpent:       String,
    val followedDuration: String,
    val isOnline:         Boolean = false,
)
