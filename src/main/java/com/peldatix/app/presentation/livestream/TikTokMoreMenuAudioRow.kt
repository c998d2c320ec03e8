/*
 * Renders one row that shows the active audio output, choosing icon and title from isSpeakerOn and
 * the language of every label from isAr. It holds no state and takes no callback, so it only
 * reflects the flags the caller passes in.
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
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TikTokMoreMenuAudioRow(
    isSpeakerOn: Boolean,
    isAr: Boolean
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Speaker on gives the volume icon, otherwise the phone icon; contentDescription is null,
        // so screen readers skip it and read the title.
        Icon(
            imageVector = if (isSpeakerOn) Icons.Filled.VolumeUp else Icons.Filled.PhoneAndroid,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = Color(0xFF10B981)
        )
        Spacer(modifier = Modifier.width(12.dp))
        // Weight 1f gives the text column all width left after the 22dp icon and 12dp gap.
        Column(modifier = Modifier.weight(1f)) {
            // isSpeakerOn picks the speaker or earpiece wording, then isAr picks Arabic or
            // English, so four titles are possible.
            Text(
                text = if (isSpeakerOn) {
                    if (isAr) "مكبر الصوت الخارجي (مفعل) 🔊" else "Speakerphone (Active)"
                } else {
                    if (isAr) "سماعة الهاتف / الأذن 📞" else "Phone Earpiece"
                },
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
            // The subtitle depends only on isAr, not on the active output.
            Text(
                text = if (isAr) "انقر للتبديل بين مكبر الصوت وسماعة الأذن" else "Tap to toggle audio output",
                color = Color(0xFF94A3B8),
                fontSize = 11.sp
            )
        }
    }
}
