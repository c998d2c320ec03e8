/*
 * Pairs an email with an otp string, and both fields are non-null.
 */
package com.peldatix.app.domain.model

data class VerifyOtpRequest (
    val email: String,
    val otp: String
)
