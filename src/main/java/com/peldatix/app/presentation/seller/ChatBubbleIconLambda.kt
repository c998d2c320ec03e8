/*
 * Draws a white 22 dp outlined chat-bubble icon whose Arabic description reads chat and
 * announcements for accessibility services.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * As a top-level composable value, every use refers to this single lambda instance.
 */
internal val ChatBubbleIconLambda: @Composable () -> Unit = {
  Icon(
    imageVector = Icons.Default.ChatBubbleOutline,
    contentDescription = "الدردشة والإعلانات",
    modifier = Modifier.size(22.dp),
    tint = Color.White,
  )
}
