/*
 * Renders the Arabic word for discount followed by a lightning emoji as bold white 8 sp text.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Padding of 3 dp on each side and 1 dp above and below keeps the label compact, adding 6 dp to
 * its width and 2 dp to its height.
 */
internal val DiscountTextLambda: @Composable () -> Unit = {
  Text(
    text = "خصم ⚡",
    modifier = Modifier.padding(horizontal = 3.dp, vertical = 1.dp),
    color = Color.White,
    fontSize = 8.sp,
    fontWeight = FontWeight.Bold,
  )
}
