/*
 * Callback that opens the chat screen's more-options menu by setting the shared showMoreMenu flag
 * to true.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

class OpenMoreMenuAction(
    private val showMoreMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showMoreMenu.value = true
    }

    /* compiled from: SellerCustomerChatScreen.kt */
}
