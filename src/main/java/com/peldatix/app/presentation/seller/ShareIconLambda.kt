/*
 * Draws a white 22 dp Material Share icon with an Arabic content description meaning share.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Because the value already has composable slot type, it can be passed as content with no extra
 * wrapping lambda.
 */
internal val ShareIconLambda: @Composable () -> Unit = {
  Icon(
    imageVector = Icons.Default.Share,
    contentDescription = "مشاركة",
    modifier = Modifier.size(22.dp),
    tint = Color.White,
  )
}
