/*
 * Immutable value describing one chat session that belongs to a customer.
 */
package com.peldatix.app.domain.model

/**
 * Order, product and admin links are optional and default to null.
 */
data class ChatSession(
    val id: Long,
    val customerId: Long,
    val orderId: Long? = null,
    val relatedProductId: Long? = null,
    val assignedAdminId: Long? = null,
    val status: String,
    val createdAt: String,
    val lastMessageAt: String
)
