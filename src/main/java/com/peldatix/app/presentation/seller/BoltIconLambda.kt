/*
 * Draws a white 18 dp Material Bolt icon with an Arabic screen-reader description meaning flash
 * offer.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Holding the icon as a value of composable slot type lets callers pass it straight to any content
 * parameter of that type.
 */
internal val BoltIconLambda: @Composable () -> Unit = {
  Icon(
    imageVector = Icons.Default.Bolt,
    contentDescription = "عرض خاطف",
    modifier = Modifier.size(18.dp),
    tint = Color.White,
  )
}
