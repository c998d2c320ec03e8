/*
 * Callback that copies the value held in the sessId reference into activeSessionId, reading it
 * when invoked rather than when the callback is built.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class SellerCustomerChatSessionActivation(
    private val sessId: Ref.ObjectRef<Long>,
    private val activeSessionId: MutableState<Long>,
) : () -> Unit {
    override operator fun invoke() {
        activeSessionId.value = sessId.element
    }
}
