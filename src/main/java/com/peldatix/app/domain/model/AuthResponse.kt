/*
 * Carries the signed-in user and access token, while the other fields may be absent.
 */
package com.peldatix.app.domain.model

data class AuthResponse(
    val user: User,
    val accessToken: String,
    val refreshToken: String?,
    val expiresIn: Long?,
    val requires2FA: Boolean?
)
