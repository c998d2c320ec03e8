/*
 * Confirms an unblock from the dialog by hiding the dialog, then launching performUnblock in the
 * given scope with the chosen target and the shared block-state holders. It mirrors the block
 * action without a reason and returns before the unblock call finishes.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SellerUnblockConfirmAction(
    private val coroutineScope: CoroutineScope,
    private val showUnblockConfirmDialog: MutableState<Boolean>,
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
        // Closing the dialog first means it disappears whatever the unblock's outcome.
        setShowUnblockConfirmDialog(showUnblockConfirmDialog, false)
        coroutineScope.launch {
            // Uses the same target rule as blocking: the customer in seller mode, otherwise the
            // fallback party.
            val targetIdToUnblock = if (isSellerMode) {
                effectiveCustomerId
            } else {
                targetPartyFallbackId
            }

            performUnblock(
                jwtToken = jwtToken,
                myUserId = myUserId,
                context = context,
                isConversationBlocked = isConversationBlocked,
                blockedByUserId = blockedByUserId,
                customerId = myUserId,
                sellerId = targetIdToUnblock
            )
        }
    }
}
