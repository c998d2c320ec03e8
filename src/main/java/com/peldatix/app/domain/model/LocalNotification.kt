/*
 * Holds one locally stored notification with its target and timestamp.
 */
package com.peldatix.app.domain.model

data class LocalNotification(
    val id: String,
    val title: String,
    val body: String,
    val targetType: String,
    val targetId: String?,
    val timestamp: Long
)
