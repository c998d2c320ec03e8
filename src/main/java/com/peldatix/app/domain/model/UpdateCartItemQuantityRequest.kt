/*
 * Wraps the single new quantity value used to update a cart item.
 */
package com.peldatix.app.domain.model

data class UpdateCartItemQuantityRequest(val quantity: Int)
