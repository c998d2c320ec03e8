/*
 * Draws one step indicator: a small circle holding either a check mark or the step number,
 * followed by the step label. When picking colors, being selected wins over being passed. The
 * label is bold only while the step is selected.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun StepBadge(isSelected: Boolean, isPassed: Boolean, label: String, stepNum: Int) {
    Row(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // The 18dp circle's fill depends on state: selected gives StudioWhite, otherwise passed
        // gives StudioTextPrimary, otherwise StudioSurfaceSubtle. The content colors below are
        // chosen to contrast with that fill.
        Box(
            modifier = Modifier
                .size(18.dp)
                .clip(CircleShape)
                .background(if (isSelected) StudioWhite else if (isPassed) StudioTextPrimary else StudioSurfaceSubtle),
            contentAlignment = Alignment.Center
        ) {
            // A passed step shows a check instead of its number, so stepNum is visible only for
            // steps that are not passed.
            if (isPassed) {
                // The icon has no content description, and its tint inverts the fill; for example,
                // selected and passed gives a StudioTextPrimary check on a StudioWhite circle.
                Icon(Icons.Default.Check, contentDescription = null, modifier = Modifier.size(11.dp), tint = if (isSelected) StudioTextPrimary else StudioWhite)
            } else {
                Text(stepNum.toString(), color = if (isSelected) StudioTextPrimary else StudioTextSecondary, fontSize = 10.sp, fontWeight = FontWeight.Bold)
            }
        }
        // The label color uses the same selected-then-passed order as the circle; for example,
        // passed but not selected gives StudioTextPrimary text.
        Text(
            text = label,
            color = if (isSelected) StudioWhite else if (isPassed) StudioTextPrimary else StudioTextSecondary,
            fontSize = 11.5.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
        )
    }
}
