/*
 * Draws the incoming-call banner row as a composable function object: an icon and label chosen by
 * call type, the caller's name, and decline and accept buttons. Both buttons pass the same
 * session, user and socket values to rejectIncomingCall or acceptIncomingCall. They also share the
 * MutableState holders for the signal, session id and call type with the rest of the screen.
 * Accepting sets the call type and a connected state at once, then finishes the accept work in a
 * coroutine on the given scope.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhoneInTalk
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.domain.model.ChatSignal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class IncomingCallRowContent(
    private val incomingCallSignal: MutableState<ChatSignal?>,
    private val customerName: String,
    private val coroutineScope: CoroutineScope,
    private val isSellerMode: Boolean,
    private val myUserId: Long,
    private val effectiveSellerId: Long?,
    private val effectiveCustomerId: Long,
    private val chatWsClient: ChatWebSocketClient,
    private val activeSessionId: MutableState<Long?>,
    private val activeCallType: MutableState<String?>,
    private val activeCallState: MutableState<ChatCallState?>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Row(modifier = Modifier.padding(12.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // Reading the state through the delegate here makes this row recompose whenever the
            // incoming signal changes.
            val signal by incomingCallSignal
            // A null signal, or any call type other than "video", falls back to the voice icon and
            // label.
            val isVideo = signal?.callType == "video"
            Icon(
                imageVector = if (isVideo) Icons.Filled.Videocam else Icons.Filled.PhoneInTalk,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = WhatsAppGreenAccent
            )
            Spacer(Modifier.width(8.dp))
            // Weight 1f lets the text column fill the space left after the icon and buttons, which
            // pushes the buttons to the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(if (isVideo) "مكالمة فيديو واردة..." else "مكالمة صوتية واردة...", color = Color.White, fontSize = 13.5.sp, fontWeight = FontWeight.Bold)
                Text(customerName, color = Color(0xFF94A3B8), fontSize = 11.5.sp)
            }
            // Decline hands the scope and the shared states to rejectIncomingCall instead of
            // launching a coroutine here itself.
            val onDecline = { rejectIncomingCall(coroutineScope, isSellerMode, myUserId, effectiveSellerId, effectiveCustomerId, chatWsClient, activeSessionId, incomingCallSignal) }
            IconButton(onClick = onDecline, modifier = Modifier.size(34.dp).background(Color(0xFFEF4444), CircleShape)) {
                DeclineIcon()
            }
            Spacer(Modifier.width(8.dp))
            // The click reads incomingCallSignal.value again instead of using the composed signal,
            // so it sees the signal as it is at tap time. The call type and CONNECTED state are
            // set before the coroutine starts.
            IconButton(onClick = {
                val s = incomingCallSignal.value
                val isVideo = s?.callType == "video"
                activeCallType.value = if (!isVideo) "voice" else "video"
                activeCallState.value = ChatCallState.CONNECTED

                coroutineScope.launch {
                    acceptIncomingCall(isSellerMode, myUserId, effectiveSellerId, effectiveCustomerId, chatWsClient, activeSessionId, incomingCallSignal, activeCallType)
                }
            }, modifier = Modifier.size(34.dp).background(WhatsAppGreenAccent, CircleShape)) {
                AcceptIcon()
            }
        }
    }
}
