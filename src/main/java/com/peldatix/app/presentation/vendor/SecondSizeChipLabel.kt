/*
 * Draws a size chip's label text at 11sp, bold when isSel is true and normal weight otherwise.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class SecondSizeChipLabel(
    private val s: String,
    private val isSel: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            s, fontSize = 11.sp,
            fontWeight = if (isSel) FontWeight.Bold else FontWeight.Normal
        )
    }
}
