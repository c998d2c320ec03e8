/*
 * Holds a user's identity and profile, where only id and email are required.
 */
package com.peldatix.app.domain.model

data class User(
    val id: Long,
    val email: String,
    val firstName: String?,
    val lastName: String?,
    val role: String?,
    val profileImageUrl: String?,
    val customerId: String? = null
)
