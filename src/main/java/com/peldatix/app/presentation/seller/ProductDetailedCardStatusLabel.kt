/*
 * Renders the text of a status badge; the caller supplies both the string and its color, and this
 * class sets only size, weight and padding.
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

private class ProductDetailedCardStatusLabel(private val statusText: String, private val statusFg: Color) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // At 11 sp with 8 by 3 dp padding, it is slightly larger than the 10 sp audience and
        // market labels, which use 6 by 2 dp.
        Text(
            statusText,
            color = statusFg, fontSize = 11.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp)
        )
    }
}
