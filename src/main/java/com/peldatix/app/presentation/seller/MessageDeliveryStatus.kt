/*
 * Message delivery states, from sending through read, plus a failed state.
 */
package com.peldatix.app.presentation.seller

enum class MessageDeliveryStatus {
    SENDING, SENT, DELIVERED, READ, FAILED
}
