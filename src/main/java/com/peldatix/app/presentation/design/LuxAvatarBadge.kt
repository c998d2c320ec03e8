/*
 * Draws a 32 dp circular initial badge coloured from the current MaterialTheme scheme.
 */
package com.peldatix.app.presentation.design

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Round badge with the first letter of the name, in the theme's primary colours.
 */
@Composable
fun LuxAvatarBadge(name: String) {
    // Clipping comes before background, so the fill is painted inside the circle rather than as a
    // square.
    Box(
        modifier = Modifier.size(32.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primary),
        contentAlignment = Alignment.Center
    ) {
        // "market" shows "M"; an empty name gives an empty string from take(1), which leaves a
        // plain circle.
        Text(name.take(1).uppercase(), color = MaterialTheme.colorScheme.onPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}
