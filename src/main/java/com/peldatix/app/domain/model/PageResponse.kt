/*
 * Envelope holding a success flag, optional message, timestamp and a nullable page of T.
 */
package com.peldatix.app.domain.model

data class PageResponse<T>(
    val success: Boolean,
    val message: String?,
    val data: Page<T>?,
    val timestamp: String?
)
