/*
 * Applies a block-status map to two Compose states: a missing or non-Boolean isBlocked counts as
 * false, and blockedBy is any Number widened to Long, else null.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BlockStatusHandler(
    private val coroutineScope: CoroutineScope,
    private val isConversationBlocked: MutableState<Boolean>,
    private val blockedByUserId: MutableState<Long?>
) : (Map<String, Any>) -> Unit {
    override fun invoke(statusMap: Map<String, Any>) {
            val isBlocked = statusMap["isBlocked"] as? Boolean ?: false
            val blockedBy = (statusMap["blockedBy"] as? Number)?.toLong()
            // Both writes run together in one launched block on Main, so the states change only
            // after invoke returns.
            coroutineScope.launch(Dispatchers.Main) {
                isConversationBlocked.value = isBlocked
                blockedByUserId.value = blockedBy
            }
        }
}
