/*
 * Confirms a block from the dialog by hiding the dialog, then launching performBlock in the given
 * scope with the chosen target and the shared block-state holders. As a () -> Unit it can serve
 * directly as a click callback, and it returns before the block call finishes.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SellerBlockConfirmAction(
    private val coroutineScope: CoroutineScope,
    private val showBlockConfirmDialog: MutableState<Boolean>,
    private val isSellerMode: Boolean,
    private val effectiveCustomerId: Long,
    private val targetPartyFallbackId: Long,
    private val myUserId: Long,
    private val jwtToken: String?,
    private val context: Context,
    private val isConversationBlocked: MutableState<Boolean>,
    private val blockedByUserId: MutableState<Long?>
) : () -> Unit {
    override fun invoke() {
        // Closing the dialog first means it disappears whatever the block's outcome.
        setShowBlockConfirmDialog(showBlockConfirmDialog, false)
        coroutineScope.launch {
            // Seller mode blocks the customer; otherwise the fallback party is used. For example,
            // a fallback of 7 gives sellerId 7, while customerId stays myUserId.
            val targetIdToBlock = if (isSellerMode) {
                effectiveCustomerId
            } else {
                targetPartyFallbackId
            }

            performBlock(
                jwtToken = jwtToken,
                myUserId = myUserId,
                context = context,
                isConversationBlocked = isConversationBlocked,
                blockedByUserId = blockedByUserId,
                customerId = myUserId,
                sellerId = targetIdToBlock,
                blockReason = "User requested block"
            )
        }
    }
}
