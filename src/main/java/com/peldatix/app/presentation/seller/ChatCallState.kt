/*
 * Enumerates three call states: CALLING, RINGING and CONNECTED.
 */
package com.peldatix.app.presentation.seller

enum class ChatCallState {
    CALLING,
    RINGING,
    CONNECTED
}
