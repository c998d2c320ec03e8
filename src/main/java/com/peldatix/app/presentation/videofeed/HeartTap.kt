/*
 * Pairs an id with the screen offset where a heart tap landed.
 */
package com.peldatix.app.presentation.videofeed

import androidx.compose.ui.geometry.Offset

internal data class HeartTap(
    val id: Long,
    val offset: Offset
)
