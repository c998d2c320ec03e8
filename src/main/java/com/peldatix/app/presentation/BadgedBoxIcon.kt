/*
 * Draws a navigation destination's icon at 22 dp, tinted white when selected and grey otherwise.
 */
package com.peldatix.app.presentation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun BoxScope.BadgedBoxIcon(screen: Screen, isSelected: Boolean) {
    // The screen title doubles as the content description, so accessibility services announce the
    // destination.
    Icon(
        imageVector = screen.icon,
        contentDescription = screen.title,
        modifier = Modifier.size(22.dp),
        tint = if (isSelected) Color.White else Color(0xFF888888),
    )
}
