/*
 * Request body carrying only the email address for registration.
 */
package com.peldatix.app.domain.model

data class RequestRegistrationOtpRequest(
    val email: String
)
