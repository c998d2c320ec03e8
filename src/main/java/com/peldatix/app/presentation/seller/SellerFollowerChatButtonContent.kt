/*
 * Draws the inside of a direct-chat button: a 14dp chat icon, a 4dp gap and a bold 11sp label
 * whose language follows isRtl.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Suppress("UNUSED_PARAMETER")
internal class SellerFollowerChatButtonContent(
    private val isRtl: Boolean
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        Icon(Icons.Filled.Chat, null, modifier = Modifier.size(14.dp))
        Spacer(Modifier.width(4.dp))
        Text(if (isRtl) "محادثة مباشرة" else "Direct Chat", fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }
}
