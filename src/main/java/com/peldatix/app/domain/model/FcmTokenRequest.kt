/*
 * Carries a push token; the preferred language defaults to null.
 */
package com.peldatix.app.domain.model

data class FcmTokenRequest(
    val token: String,
    val preferredLanguage: String? = null
)
