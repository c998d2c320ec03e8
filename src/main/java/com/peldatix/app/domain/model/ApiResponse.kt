/*
 * Generic reply envelope that pairs a success flag and message with typed, nullable data.
 */
package com.peldatix.app.domain.model

data class ApiResponse<T>(
    val success: Boolean,
    val message: String?,
    val data: T?,
    val timestamp: String?
)
