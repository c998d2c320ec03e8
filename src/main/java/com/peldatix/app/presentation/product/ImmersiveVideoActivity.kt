/*
 * Plays one product video full screen on a loop, with the product's name and price over the bottom
 * and a close button at the top. Callers start it through launch, which packs the URL, name and
 * price as intent extras. onCreate builds and prepares one ExoPlayer, keeps it in player and hands
 * it to a PlayerView inside Compose. onDestroy releases that player.
 */
package com.peldatix.app.presentation.product

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/** Full-screen player of a product video, with the product's name and price over it. */
class ImmersiveVideoActivity : ComponentActivity() {

    companion object {
        /**
         * The extra keys here must match the getStringExtra keys in onCreate, because a missing
         * extra is read back through orEmpty.
         */
        fun launch(context: Context, videoUrl: String, productName: String, productPrice: String) {
            context.startActivity(
                Intent(context, ImmersiveVideoActivity::class.java)
                    .putExtra("videoUrl", videoUrl)
                    .putExtra("productName", productName)
                    .putExtra("productPrice", productPrice)
            )
        }
    }

    /**
     * Kept so onDestroy can release the player built in onCreate. It is null before onCreate and
     * after onDestroy.
     */
    private var player: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // REPEAT_MODE_ONE loops the single item. playWhenReady together with prepare starts
        // playback once the media is ready, without a play press.
        val exoPlayer = ExoPlayer.Builder(this).build().apply {
            setMediaItem(MediaItem.fromUri(intent.getStringExtra("videoUrl").orEmpty()))
            repeatMode = ExoPlayer.REPEAT_MODE_ONE
            playWhenReady = true
            prepare()
        }
        player = exoPlayer
        setContent {
            MaterialTheme {
                Box(Modifier.fillMaxSize().background(Color.Black)) {
                    // The factory points the PlayerView at the same instance held in player, so
                    // the release in onDestroy covers what is on screen.
                    AndroidView(factory = { PlayerView(it).apply { this.player = exoPlayer } }, modifier = Modifier.fillMaxSize())
                    Column(Modifier.align(Alignment.BottomStart).padding(24.dp)) {
                        Text(intent.getStringExtra("productName").orEmpty(), color = Color.White, fontWeight = FontWeight.Bold)
                        Text(intent.getStringExtra("productPrice").orEmpty(), color = Color(0xFFFE2C55), fontWeight = FontWeight.ExtraBold)
                    }
                    IconButton(onClick = { finish() }, modifier = Modifier.align(Alignment.TopEnd).padding(16.dp)) {
                        Icon(Icons.Default.Close, contentDescription = "Close", tint = Color.White)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Nulling the field after release leaves no reference to the released instance.
        player?.release()
        player = null
        super.onDestroy()
    }
}
