/*
 * Draws the inside of the button that opens color management: a 16dp palette icon, a 6dp gap, then
 * a bold 12.5sp label. As a RowScope content lambda it can be passed straight to a button, and its
 * three items are laid out side by side.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@OptIn(ExperimentalMaterial3Api::class)
internal class ManageColorsButtonContent(
    private val isRtl: Boolean
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(p1: RowScope) {
        Icon(
            Icons.Default.Palette,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = if (isRtl) "إدارة الألوان وربط صور مخصصة لكل لون +"
            else "Manage Colors & Upload Color Photos +",
            fontWeight = FontWeight.Bold,
            fontSize = 12.5.sp
        )
    }
}
