/*
 * Draws a 16 dp Refresh icon tinted with a fixed ARGB colour, described to screen readers in
 * Arabic as changing the song.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Because the value already has slot type, callers can pass it as content without wrapping it in a
 * new lambda.
 */
internal val ChangeSongIconLambda: @Composable () -> Unit = {
  Icon(
    imageVector = Icons.Default.Refresh,
    contentDescription = "تغيير الأغنية",
    modifier = Modifier.size(16.dp),
    tint = Color(0XFF38BDF8),
  )
}
