/*
 * Shows a small bold label counting recent chat messages, using the caller's MutableState so the
 * label recomposes whenever that state's list is replaced.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

@Composable
internal fun VendorApplicationScreenChatCountLabel(isRtl: Boolean, recentChatMessages: MutableState<List<JSONObject>>) {
    // The number is the list size and only the unit word follows isRtl; five messages with isRtl
    // false read "5 msgs".
    Text(
        text = "${recentChatMessages.value.size} ${if (isRtl) "رسائل" else "msgs"}",
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        color = GoldColor,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}
