/*
 * Draws a settings row with an icon, an Arabic title and a hint on the left, and a speakerphone
 * switch on the right. The switch starts from the route that LiveAudioManager reports for the
 * given context. Only SellerStudioSpeakerToggle receives the switch's state holder, so it is the
 * only code here that can change that state.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peldatix.app.core.util.LiveAudioManager

class SpeakerSwitchRowContent(
    private val context: Context
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // SpaceBetween pushes the text group and the switch to opposite ends of the full-width
        // row.
        Row(
            modifier = Modifier.fillMaxWidth().padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text("🔊", fontSize = 20.sp)
                Spacer(modifier = Modifier.width(10.dp))
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        "مكبر صوت الهاتف (السماعة الخارجية)",
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        "تبديل خروج الصوت بين مكبر الصوت وسماعة الأذن",
                        color = TextMuted,
                        fontSize = 11.sp
                    )
                }
            }
            // Initial switch state comes from the current audio route
            val isSpeakerOn = remember { mutableStateOf(LiveAudioManager.isSpeakerphoneOn(context)) }
            // The remember call has no key, so the route is read only once, when the row enters
            // composition. A route change made elsewhere does not update the switch until the row
            // leaves and re-enters composition. The Switch is controlled, so its checked value
            // moves only when the toggle writes isSpeakerOn.
            Switch(
                checked = isSpeakerOn.value,
                onCheckedChange = SellerStudioSpeakerToggle(context = context, isSpeakerOn = isSpeakerOn)
            )
        }
    }
}
