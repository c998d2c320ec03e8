/*
 * Closes the full-size image preview by clearing its shared URL state when invoked.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

private class SellerCustomerChatFullImageDismiss(
    private val fullImagePreviewUrl: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        fullImagePreviewUrl.value = null
    }
}
