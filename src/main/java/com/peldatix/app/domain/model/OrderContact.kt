package com.peldatix.app.domain.model

/**
 * A party of an order shown by name and phone: the sender or the carrier.
 */
data class OrderContact(
    val name: String? = null,
    val phone: String? = null
)
