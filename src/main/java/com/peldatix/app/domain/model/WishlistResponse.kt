/*
 * Groups WishlistItem entries under one id, and items is a non-null list that can be empty.
 */
package com.peldatix.app.domain.model

data class WishlistResponse(
    val id: Long,
    val items: List<WishlistItem>
)
