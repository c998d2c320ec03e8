/*
 * Draws a white 14 dp Stop icon, described to screen readers in Arabic as stop.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Gives the Icon a non-null description, so accessibility services announce it instead of skipping
 * it as decorative.
 */
internal val StopIconLambda: @Composable () -> Unit = {
  Icon(
    imageVector = Icons.Default.Stop,
    contentDescription = "إيقاف",
    modifier = Modifier.size(14.dp),
    tint = Color.White,
  )
}
