/*
 * Shows a row with two circular zoom presets, 1x and 2x, followed by a text readout of the current
 * zoom. Tapping a preset only passes its value to onZoomSelected. The caller owns the zoom state
 * and passes it back in as currentZoom, which then drives both the preset highlight and the
 * readout.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import kotlin.math.abs

/**
 * Holds no state of its own, so a tap changes nothing on screen until the caller recomposes this
 * with a new currentZoom.
 */
@Composable
internal fun TikTokZoomBadgeContent(
    currentZoom: Float,
    onZoomSelected: (Float) -> Unit
) {
    Row(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A preset is highlighted when the current zoom is within 0.2 of it
        Surface(
            modifier = Modifier
                .size(30.dp)
                .clickable { onZoomSelected(1f) },
            shape = CircleShape,
            color = if (abs(currentZoom - 1f) < 0.2f) Color(0xFF00E5FF) else Color.White.copy(alpha = 0.18f)
        ) {
            // wrapContentSize lets the label keep its own size and stay centered inside the fixed
            // 30dp circle.
            Text(
                text = "1x",
                modifier = Modifier.wrapContentSize(),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        // The 0.2 windows around 1 and 2 do not overlap, so at most one preset is lit. For
        // example, 1.85 lights 2x (difference 0.15), while 1.5 lights neither.
        Surface(
            modifier = Modifier
                .size(30.dp)
                .clickable { onZoomSelected(2f) },
            shape = CircleShape,
            color = if (abs(currentZoom - 2f) < 0.2f) Color(0xFF00E5FF) else Color.White.copy(alpha = 0.18f)
        ) {
            Text(
                text = "2x",
                modifier = Modifier.wrapContentSize(),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        // Locale.US keeps a dot as the decimal separator on every device, and one decimal place
        // turns 2.37 into "2.4x".
        Text(
            text = String.format(Locale.US, "%.1fx", currentZoom),
            modifier = Modifier.padding(horizontal = 4.dp),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
