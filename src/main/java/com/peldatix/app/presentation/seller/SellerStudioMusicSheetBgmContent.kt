/*
 * Draws the background-music part of a seller studio sheet: a title row with an on/off switch, and
 * a volume row with a slider that appears only while music is on. It keeps no state of its own.
 * The caller passes isBgmPlaying and bgmVolume in and receives each change through onToggleBgm and
 * onBgmVolumeChange, so the controls move only after the caller updates those values and
 * recomposes.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun SellerStudioMusicSheetBgmContent(
  isBgmPlaying: Boolean,
  onToggleBgm: (Boolean) -> Unit,
  bgmVolume: Float,
  onBgmVolumeChange: (Float) -> Unit
) {
    Column(modifier = Modifier.padding(14.dp)) {
        // SpaceBetween pushes the two-line label to the start edge and the switch to the end edge
        // of the full-width row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Text(
                    text = "الموسيقى الخلفية الهادئة (BGM)",
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "موسيقى صالة العرض الفاخرة للوكالات",
                    color = TextMuted,
                    fontSize = 11.sp
                )
            }

            // The switch hands the new checked value straight to onToggleBgm and keeps showing
            // isBgmPlaying until the caller changes it.
            Switch(
                checked = isBgmPlaying,
                onCheckedChange = onToggleBgm
            )
        }

        // The volume controls are only shown while background music is playing
        if (isBgmPlaying) {
            Spacer(modifier = Modifier.height(10.dp))

            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "مستوى الصوت:",
                    color = TextMuted,
                    fontSize = 11.sp
                )
                Spacer(modifier = Modifier.width(8.dp))
                // With no valueRange given, the slider uses the default range of 0 to 1, and
                // weight(1f) gives it all the width left after the label, the spacers and the
                // percentage text.
                Slider(
                    value = bgmVolume,
                    onValueChange = onBgmVolumeChange,
                    modifier = Modifier.weight(1f),
                    colors = SliderDefaults.colors(
                        thumbColor = GoldAccent,
                        activeTrackColor = GoldAccent
                    )
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Converts the fraction to a whole percent by truncating, so 0.375 becomes 37.5
                // and then 37, and 0.999 shows 99.
                Text(
                    "${(bgmVolume * 100).toInt()}%",
                    color = Color.White,
                    fontSize = 11.sp
                )
            }
        }
    }
}
