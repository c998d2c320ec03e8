/*
 * Draws a white 22 dp CallEnd icon, described to screen readers in Arabic as ending the broadcast.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Uses the same 22 dp white styling as ShareIconLambda and ChatBubbleIconLambda, so the three
 * render at one size and colour.
 */
internal val EndBroadcastIconLambda: @Composable () -> Unit = {
  Icon(
    imageVector = Icons.Default.CallEnd,
    contentDescription = "إنهاء البث",
    modifier = Modifier.size(22.dp),
    tint = Color.White,
  )
}
