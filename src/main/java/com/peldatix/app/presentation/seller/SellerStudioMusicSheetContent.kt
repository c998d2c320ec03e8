/*
 * Draws a Compose panel for picking, playing, pausing and stopping a custom audio track and for
 * setting its volume. The panel takes its state and callbacks from the class constructor. The
 * class holds no state of its own. Every flag and the volume are read when invoke() composes, so
 * the caller must supply new values for the panel to change. Taps and slider drags go straight to
 * the caller's lambdas, which are expected to update the values passed back in. Wherever both are
 * checked, the playing flag is tested before the paused flag, so playing wins if both are true.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The playing and paused flags are read separately from isCustomAudioLoaded. When neither is set,
 * the header shows its idle look even while a track is loaded. A null customAudioName falls back
 * to the pick-a-song prompt.
 */
class SellerStudioMusicSheetContent(
    private val isCustomAudioLoaded: Boolean,
    private val isCustomAudioPlaying: Boolean,
    private val isCustomAudioPaused: Boolean,
    private val customAudioName: String?,
    private val onPlayPauseCustomAudio: () -> Unit,
    private val onPickSong: () -> Unit,
    private val onStopCustomAudio: () -> Unit,
    private val bgmVolume: Float,
    private val onBgmVolumeChange: (Float) -> Unit
) {
    /**
     * As a composable operator, an instance is drawn by calling it like a function inside a
     * composable scope. It cannot be called outside composition.
     */
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) lets this inner row fill the leftover width of the outer row. That
                // way the title's one-line limit ellipsizes long names instead of pushing content
                // past the edge.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The circle's tint follows the same order as the icon and title colour:
                    // GoldAccent at 20% alpha while playing, the light blue at 20% while paused,
                    // otherwise a faint white.
                    Box(
                        modifier = Modifier
                            .size(44.dp)
                            .clip(CircleShape)
                            .background(
                                if (isCustomAudioPlaying) GoldAccent.copy(alpha = 0.2f)
                                else if (isCustomAudioPaused) Color(0xFF38BDF8).copy(alpha = 0.2f)
                                else Color.White.copy(alpha = 0.08f)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = if (isCustomAudioPlaying) "🎵" else if (isCustomAudioPaused) "⏸️" else "📲",
                            fontSize = 22.sp
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    Column {
                        // The same light blue used for the paused tint also colours the title, so
                        // the header reads as one state.
                        Text(
                            text = customAudioName ?: "اختيار أغنية أو صوت من الهاتف 📲",
                            color = if (isCustomAudioPlaying) GoldAccent else if (isCustomAudioPaused) Color(
                                0xFF38BDF8
                            ) else Color.White,
                            fontSize = 13.5.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        // The when tests playing before paused. Only the playing state gets the
                        // green subtitle colour; paused and idle both use TextMuted.
                        Text(
                            text = when {
                                isCustomAudioPlaying -> "يعمل الآن في خلفية البث المباشر 🟢"
                                isCustomAudioPaused -> "متوقف مؤقتاً ⏸️"
                                else -> "اختر أي أغنية أو مقطع صوتي لتشغيله في البث"
                            },
                            color = if (isCustomAudioPlaying) Color(0xFF10B981) else TextMuted,
                            fontSize = 11.sp
                        )
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // With nothing loaded, a single full-width pick button shows. Once loaded, the row
                // splits into three buttons weighted 1 : 1.2 : 0.9. Out of a total weight of 3.1,
                // that gives about 32%, 39% and 29% of the width left after the two 8dp gaps.
                if (!isCustomAudioLoaded) {
                    Button(
                        onClick = onPickSong,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = GoldAccent),
                        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 12.dp)
                    ) { Text("🎵 اختر أغنية من الهاتف", color = Color.Black, fontWeight = FontWeight.Bold) }
                } else {
                    // The colour and icon flip on the playing flag alone. A paused or idle track
                    // shows the green play icon, and this one callback handles both play and
                    // pause.
                    Button(
                        onClick = onPlayPauseCustomAudio,
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (isCustomAudioPlaying) Color(
                                0xFFF59E0B
                            ) else Color(0xFF10B981)
                        ),
                        contentPadding = PaddingValues(horizontal = 6.dp, vertical = 8.dp)
                    ) { Text(if (isCustomAudioPlaying) "⏸️" else "▶️") }
                    // This button reuses onPickSong, so replacing the track takes the same path as
                    // the first pick.
                    Button(
                        onClick = onPickSong,
                        modifier = Modifier.weight(1.2f),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF0284C7)),
                        contentPadding = PaddingValues(horizontal = 6.dp, vertical = 8.dp)
                    ) { Text("🔄") }
                    Button(
                        onClick = onStopCustomAudio,
                        modifier = Modifier.weight(0.9f),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFDC2626)),
                        contentPadding = PaddingValues(horizontal = 6.dp, vertical = 8.dp)
                    ) { Text("⏹️") }
                }
            }
            // The volume row only appears once a track is loaded, matching the three-button layout
            // above.
            if (isCustomAudioLoaded) {
                Spacer(Modifier.height(12.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("صوت الأغنية:", color = TextMuted, fontSize = 11.sp)
                    Spacer(Modifier.width(8.dp))
                    // The slider uses its default 0..1 range, so bgmVolume is expected to stay
                    // within it. Each drag value is forwarded as is, and the thumb only moves when
                    // the caller passes the new value back.
                    Slider(
                        value = bgmVolume,
                        onValueChange = onBgmVolumeChange,
                        modifier = Modifier.weight(1f),
                        colors = SliderDefaults.colors(
                            thumbColor = GoldAccent,
                            activeTrackColor = GoldAccent
                        )
                    )
                    Spacer(Modifier.width(8.dp))
                    // toInt() truncates rather than rounds, so a volume of 0.755 shows as 75%.
                    Text("${(bgmVolume * 100).toInt()}%", color = Color.White, fontSize = 11.sp)
                }
            }
        }
    }
}
