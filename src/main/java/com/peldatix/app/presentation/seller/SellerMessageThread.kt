/*
 * Holds one seller conversation's ids, customer details, last message, status flags and optional
 * product context.
 */
package com.peldatix.app.presentation.seller

data class SellerMessageThread(
    val id: String = "",
    val sessionId: Long? = null,
    val customerId: Long? = null,
    val sellerId: Long? = null,
    val customerName: String,
    val customerAvatar: String?,
    val lastMessage: String,
    val unreadCount: Int = 0,
    val timestamp: String = "",
    val isMuted: Boolean = false,
    val isBlocked: Boolean = false,
    val isC2C: Boolean = false,
    val recipientUsername: String? = null,
    // Product context
    val contextProductId: Long? = null,
    val contextProductName: String? = null,
    val contextProductPrice: Double? = null,
    val contextProductImage: String? = null
)
