/*
 * Draws a small 14 dp Close icon tinted with a fixed ARGB colour; its Arabic description means
 * close.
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
 * Uses the same Close vector as RemoveGuestIconLambda; only size, tint and description tell the
 * two apart.
 */
internal val CloseLabelIconLambda: @Composable () -> Unit = {
  Icon(
    imageVector = Icons.Default.Close,
    contentDescription = "إغلاق",
    modifier = Modifier.size(14.dp),
    tint = Color(0XFFEF4444),
  )
}
