/*
 * Callback that resets the chat's call UI by setting both the active call state and the pending
 * incoming call signal to null.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState
import com.peldatix.app.domain.model.ChatSignal

class ClearActiveCallAction(
    private val activeCallState: MutableState<ChatCallState?>,
    private val incomingCallSignal: MutableState<ChatSignal?>
) : () -> Unit {
    override fun invoke() {
        activeCallState.value = null
        incomingCallSignal.value = null
    }

    /* compiled from: SellerCustomerChatScreen.kt */
}
