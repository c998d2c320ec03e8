/*
 * Draws a small floating video tile in the bottom-right corner that shows the player held by
 * LiveStreamMiniPlayerManager. The manager's playing and expanded flags decide whether anything is
 * drawn, so the tile exists only while a stream plays and its room is collapsed. The tile itself
 * draws nothing but the video, a live label, the host name and a close button. Tapping the tile
 * and tapping the button hand control back to the caller through the two callbacks.
 */
package com.peldatix.app.presentation.livestream

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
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
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.PlayerView

/**
 * The minimized live stream, drawn over every screen while a stream plays and its room is not
 * open: a tap reopens the room, the close button ends the stream.
 */
@Composable
fun LiveFloatingMiniPlayer(onOpenRoom: () -> Unit, onCloseStream: () -> Unit) {
    // Either flag alone hides the whole tile. While the room is expanded, the full room screen
    // draws the same player instead.
    if (!LiveStreamMiniPlayerManager.isPlaying.value || LiveStreamMiniPlayerManager.isExpanded.value) return
    // The outer box fills the screen only to give the tile a 16dp inset from the corner. It has no
    // background or click handler of its own.
    Box(Modifier.fillMaxSize().padding(16.dp)) {
        Box(
            Modifier.align(Alignment.BottomEnd).size(width = 120.dp, height = 200.dp)
                .clip(RoundedCornerShape(12.dp)).background(Color.Black).clickable(onClick = onOpenRoom)
        ) {
            // The PlayerView is created once with its on-screen controls turned off. update
            // assigns whatever player the manager holds each time it runs, so a replaced player
            // instance is picked up on the next update.
            AndroidView(
                factory = { PlayerView(it).apply { useController = false } },
                update = { it.player = LiveStreamMiniPlayerManager.player },
                modifier = Modifier.fillMaxSize()
            )
            Column(Modifier.align(Alignment.BottomStart).padding(6.dp)) {
                Text("🔴 LIVE", color = Color.White, fontSize = 10.sp)
                Text(LiveStreamMiniPlayerManager.hostName.value, color = Color.White, fontSize = 11.sp, maxLines = 1)
            }
            // The close button sits inside the clickable tile. The button takes the tap, so
            // closing the stream does not also open the room.
            IconButton(onClick = onCloseStream, modifier = Modifier.align(Alignment.TopEnd).size(28.dp)) {
                Icon(Icons.Filled.Close, "Close", tint = Color.White)
            }
        }
    }
}
