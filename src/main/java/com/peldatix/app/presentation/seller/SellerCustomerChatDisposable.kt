/*
 * Effect cleanup that, on dispose, tells the global CallingStateManager that no chat is active and
 * clears its chat session id.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.DisposableEffectResult
import com.peldatix.app.core.network.CallingStateManager

class SellerCustomerChatDisposable : DisposableEffectResult {
    override fun dispose() {
        CallingStateManager.isChatActive = false
        CallingStateManager.activeChatSessionId = null
    }

    /* compiled from: SellerCustomerChatScreen.kt */
}
