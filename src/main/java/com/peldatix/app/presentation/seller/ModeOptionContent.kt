/*
 * Draws the body of one mode option as a row, with the title and description stacked on the left
 * and a check icon on the right only when the option is selected. The one selected flag drives
 * both the title colour and the icon, so the two visuals always change together.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class ModeOptionContent(
    private val isSel: Boolean,
    private val title: String,
    private val desc: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the text column whatever width the icon leaves, so a long
            // description wraps instead of pushing the icon out of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    title,
                    color = if (isSel) GoldAccent else Color.White,
                    fontWeight = FontWeight.Bold,
                    fontSize = 13.5.sp
                )
                Text(
                    desc,
                    color = TextMuted,
                    fontSize = 11.sp
                )
            }
            if (isSel) {
                // The icon has no content description, so accessibility services skip it and the
                // selection is shown only by colour and this icon.
                Icon(
                    Icons.Default.CheckCircle,
                    null,
                    tint = GoldAccent,
                    modifier = Modifier.size(20.dp)
                )
            }
        }
    }
}
