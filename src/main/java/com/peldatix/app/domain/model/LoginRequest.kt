package com.peldatix.app.domain.model

/**
 * The identifier is the account's email or phone number.
 */
data class LoginRequest(
    val identifier: String,
    val password: String
)
