/*
 * Renders one customer entry of a lazy list as a tappable row, built from the JSONObject at a
 * given index: an initial-letter circle, the name with an optional verified badge, an optional
 * @handle, then a divider. Constructor state is shared by every row, so each item needs only its
 * index. Tapping runs the handler returned by getCustomerThreadClick, which receives the
 * customer's fields together with the session flag, dialog flag and selected-thread state.
 */
package com.peldatix.app.presentation.chat

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import com.peldatix.app.presentation.seller.SellerMessageThread
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Every element of items that is rendered must be a JSONObject; the same instance serves all
 * indices.
 */
class CustomerMessageItem(
        private val items: List<Any?>,
        private val isStartingSession: MutableState<Boolean>,
        private val myUserId: Long,
        private val context: Context,
        private val isRtl: Boolean,
        private val coroutineScope: CoroutineScope,
        private val jwtToken: String,
        private val showNewChatDialog: MutableState<Boolean>,
        private val selectedThreadForChat: MutableState<SellerMessageThread?>
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // Throws if the element is null or not a JSONObject, and if index is outside items.
        val uObj = items[index] as JSONObject
        // optLong yields 0 when "id" is missing or not numeric, so such a row still passes 0 to
        // the click handler.
        val uId = uObj.optLong("id")
        // Falls back from displayName to username to "Customer": {"username":"ana"} gives "ana". A
        // present but empty displayName stays empty.
        val uName = uObj.optString("displayName", uObj.optString("username", "Customer"))
        val uUsername = uObj.optString("username", "")
        // Null when "avatarUrl" is absent; it is only forwarded to the click handler, since the
        // circle below shows a letter rather than an image.
        val uAvatar = uObj.optString("avatarUrl", null)
        val uVerified = uObj.optBoolean("verified", false)

        // Padding comes after clickable, so the rounded ripple and touch target include the padded
        // area.
        Row(
                modifier =
                        Modifier.fillMaxWidth()
                                .clip(RoundedCornerShape(8.dp))
                                .clickable(
                                        enabled = !isStartingSession.value,
                                        onClick =
                                                getCustomerThreadClick(
                                                        myUserId,
                                                        uId,
                                                        context,
                                                        isRtl,
                                                        coroutineScope,
                                                        isStartingSession,
                                                        uName,
                                                        uAvatar,
                                                        uUsername,
                                                        jwtToken,
                                                        showNewChatDialog,
                                                        selectedThreadForChat
                                                )
                                )
                                .padding(horizontal = 6.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
        ) {
            // take(1) of an empty name gives "", leaving the circle blank.
            Box(
                    modifier =
                            Modifier.size(40.dp).clip(CircleShape)
                                    .background(CardBorderLight),
                    contentAlignment = Alignment.Center
            ) { Text(uName.take(1), color = TextBlack, fontSize = 16.sp, fontWeight = FontWeight.Bold) }
            Spacer(Modifier.width(10.dp))
            // weight(1f) lets the text column fill the width left after the 40dp circle and 10dp
            // spacer.
            Column(modifier = Modifier.weight(1f)) {
                Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(uName, color = TextBlack, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    // optBoolean defaults to false, so the badge shows only for an explicit true.
                    if (uVerified)
                            Icon(
                                    Icons.Default.Verified,
                                    "Verified",
                                    modifier = Modifier.size(14.dp),
                                    tint = Color(0xFF1D9BF0)
                            )
                }
                // Blank or missing usernames skip the handle line entirely.
                if (uUsername.isNotBlank())
                        Text("@$uUsername", color = TextMuted, fontSize = 12.sp)
            }
        }
        // Drawn after every row, including the last one in the list.
        Divider(thickness = 0.5.dp, color = CardBorderLight)
    }
}
