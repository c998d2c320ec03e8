package com.peldatix.app.presentation.order

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One step of the delivery timeline, numbered from 1.
 */
data class TimelineStep(
    val stepNumber: Int,
    val title: String,
    val description: String,
    val icon: ImageVector
)
