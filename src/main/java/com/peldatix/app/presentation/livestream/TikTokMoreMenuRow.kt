/*
 * Returns the content for a picture-in-picture entry in a more-options menu: a pink icon next to a
 * bold title and a grey subtitle, each chosen in Arabic or English by isAr. The row holds no click
 * handler, so any action must come from whatever hosts this content.
 */
package com.peldatix.app.presentation.livestream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PictureInPictureAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal fun tikTokMoreMenuRow(isAr: Boolean): @Composable () -> Unit {
    return {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The null content description leaves the title text to describe this entry.
            Icon(Icons.Default.PictureInPictureAlt, null, modifier = Modifier.size(22.dp), tint = Color(0xFFFE2C55))
            Spacer(modifier = Modifier.width(12.dp))
            // Weight 1f gives the text column the width left after the 22dp icon and 12dp spacer,
            // so long labels wrap inside the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    if (isAr) "نافذة عائمة (صورة داخل صورة)" else "Picture-in-Picture Mini Player",
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    if (isAr) "تصغير البث ومواصلة تصفح التطبيق" else "Minimize player and continue browsing",
                    color = Color(0xFF94A3B8),
                    fontSize = 11.sp
                )
            }
        }
    }
}
