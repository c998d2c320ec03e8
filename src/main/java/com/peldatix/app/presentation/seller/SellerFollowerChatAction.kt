/*
 * Called as a () -> Unit, it sets the shared toast state to a chat-opening message naming the
 * follower, in Arabic if isRtl is true, else English.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class SellerFollowerChatAction(
    private val isRtl: Boolean,
    private val follower: SellerFollowerItem,
    private val toastMessage: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        toastMessage.value = if (isRtl) "جاري فتح المحادثة المباشرة مع ${follower.name}..." else "Opening chat with ${follower.name}..."
    }
}
