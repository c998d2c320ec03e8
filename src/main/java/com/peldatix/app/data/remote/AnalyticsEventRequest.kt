/*
 * Describes one analytics event. Only the type is required; every other field is optional.
 */
package com.peldatix.app.data.remote

data class AnalyticsEventRequest(
    val eventType: String,
    val productId: Long? = null,
    val categoryId: Long? = null,
    val durationMs: Long? = null,
    val metadata: Map<String, Any>? = null
)
