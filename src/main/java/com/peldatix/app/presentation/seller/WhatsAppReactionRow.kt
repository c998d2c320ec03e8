/*
 * Returns composable content that draws a row of tappable emoji circles followed by a copy button.
 * A circle gets a faint white fill when its emoji equals the message's current reaction, so the
 * selected one stands out. Tapping a circle passes its emoji to onSelectReaction, and the icon
 * button calls onCopyText. The row keeps no state of its own: any change to the selection has to
 * come back through msg.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Returns a lambda instead of drawing directly, so callers can hold it and call it from inside
 * their own composable content.
 */
fun whatsAppReactionRow(
    reactionEmojis: List<String>,
    onCopyText: () -> Unit,
    msg: LiveInstantMessage,
    onSelectReaction: (String) -> Unit
): @Composable () -> Unit = {

                    // Reaction row
                    Row(
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Draws one 34dp circle for each list entry, in list order. An empty list
                        // leaves only the copy button, and duplicate emojis are drawn twice and
                        // highlighted together.
                        reactionEmojis.forEach { emoji ->
                            Box(
                                modifier = Modifier
                                    .size(34.dp)
                                    .clip(CircleShape)
                                    .background(if (msg.reactionEmoji == emoji) Color.White.copy(0.2f) else Color.Transparent)
                                    .clickable {
                                        // Passes the emoji even when it is already the current
                                        // reaction; what a repeated tap does is up to the
                                        // callback.
                                        onSelectReaction(emoji)
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                Text(emoji, fontSize = 18.sp)
                            }
                        }
                        // Adds a small gap on top of the 6dp arrangement spacing to set the copy
                        // button apart from the emojis.
                        Spacer(Modifier.width(2.dp))
                        IconButton(onClick = { onCopyText() }, modifier = Modifier.size(30.dp)) {
                            Icon(Icons.Default.ContentCopy, null, tint = Color.White.copy(0.8f), modifier = Modifier.size(16.dp))
                        }
                    }
}
