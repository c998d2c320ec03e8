/*
 * Wraps the auto-scroll in a no-argument callback. Each invoke launches a new coroutine in the
 * given scope, so the caller returns at once while the animation runs.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SellerCustomerAutoScrollLauncher(
    private val coroutineScope: CoroutineScope,
    private val messages: SnapshotStateList<LiveInstantMessage>,
    private val listState: LazyListState
) : Function0<Unit> {

    override fun invoke() {
        coroutineScope.launch { SellerCustomerAutoScrollCoroutine(messages, listState) }
    }
}
