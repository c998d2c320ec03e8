/*
 * Carries one seller notification's fields; isRead defaults to false when omitted.
 */
package com.peldatix.app.presentation.seller

data class SellerNotificationItem(
    val id: Long,
    val title: String,
    val message: String,
    val type: String,
    val timestamp: String,
    val isRead: Boolean = false
)
