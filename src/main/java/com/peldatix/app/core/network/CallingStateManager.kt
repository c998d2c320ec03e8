/*
 * Process-wide flags for call, chat, support and foreground state, plus the current chat session
 * id, marked volatile so every thread sees the latest write.
 */
package com.peldatix.app.core.network

object CallingStateManager {
    @Volatile var isCallActive: Boolean = false
    @Volatile var isChatActive: Boolean = false
    @Volatile var isSupportActive: Boolean = false

    @Volatile var isAppInForeground: Boolean = false

    @Volatile var activeChatSessionId: String? = null
}
