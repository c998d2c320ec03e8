/*
 * Draws an 11 dp white Close icon, the smallest here, whose Arabic description means removing
 * someone from the guest slot.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Uses the same Close vector as CloseLabelIconLambda but is white and smaller, at 11 dp against 14
 * dp.
 */
internal val RemoveGuestIconLambda: @Composable () -> Unit = {
  Icon(
    imageVector = Icons.Default.Close,
    contentDescription = "طرد من الجست",
    modifier = Modifier.size(11.dp),
    tint = Color.White,
  )
}
