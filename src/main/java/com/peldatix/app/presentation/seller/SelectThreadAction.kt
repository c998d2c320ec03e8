package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

/** Selects the given thread to open its chat. */
internal class SelectThreadAction(
    private val thread: SellerMessageThread,
    private val selectedThreadForChat: MutableState<SellerMessageThread?>
) : () -> Unit {
    override fun invoke() {
        // This replaces any earlier selection, so only one thread is held at a time.
        selectedThreadForChat.value = thread
    }
}
