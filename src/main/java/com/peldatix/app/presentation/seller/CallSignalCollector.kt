/*
 * Reacts to call signals for one chat session by updating the incoming-call and active-call states
 * that the screen observes. Signals for other sessions and types not listed are ignored. A request
 * becomes an incoming call only when someone else sent it. Acceptance marks the call connected,
 * and end or rejection clears both states.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.peldatix.app.domain.model.ChatSignal

import kotlinx.coroutines.flow.FlowCollector

internal class CallSignalCollector(
    val sid: Long,
    val isSellerMode: Boolean,
    val myUserId: Long,
    val effectiveSellerId: Long?,
    val effectiveCustomerId: Long,
    val context: Context,
    val incomingCallSignal: MutableState<ChatSignal?>,
    val activeCallState: MutableState<ChatCallState?>
) : FlowCollector<ChatSignal> {
    override suspend fun emit(value: ChatSignal) {
        val signal = value
        if (signal.sessionId == sid) {
            when (signal.type) {
                "CALL_REQUEST" -> {
                    // Same party id rule as cleanup: a seller falls back from user id to seller id
                    // to 1. A request whose sender string matches either this id or myUserId is
                    // not shown as incoming.
                    val myPartyId = if (isSellerMode) { if (myUserId > 0L) myUserId else effectiveSellerId ?: 1L } else effectiveCustomerId
                    if (signal.senderId != myPartyId.toString() && signal.senderId != myUserId.toString()) {
                        incomingCallSignal.value = signal
                    }
                }
                "CALL_ACCEPTED" -> {
                    activeCallState.value = ChatCallState.CONNECTED
                }
                "END_CALL" -> {
                    if (activeCallState.value != null) {
                        Toast.makeText(context, "انتهت المكالمة", Toast.LENGTH_SHORT).show()
                    }
                    activeCallState.value = null
                    incomingCallSignal.value = null
                }
                "CALL_REJECTED" -> {
                    if (activeCallState.value != null) {
                        Toast.makeText(context, "تم رفض المكالمة", Toast.LENGTH_SHORT).show()
                    }
                    activeCallState.value = null
                    incomingCallSignal.value = null
                }
            }
        }
    }
}
