/*
 * Renders the entries of a dropdown menu inside a column scope, reading the blocked flag to pick
 * one item and writing to MutableState flags owned by the caller. A click closes the menu and
 * raises a confirm-dialog flag, while showing that dialog and changing the blocked state are left
 * to whatever observes those flags.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Block
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

// Shows either the block or the unblock entry, depending on the current conversation state.
@Composable
internal fun ColumnScope.MoreMenuContent(
    isConversationBlocked: MutableState<Boolean>,
    showMoreMenu: MutableState<Boolean>,
    showBlockConfirmDialog: MutableState<Boolean>,
    showUnblockConfirmDialog: MutableState<Boolean>,
) {
    // Reading the flag's value here subscribes this composable, so a change to the blocked state
    // recomposes it and swaps the entry.
    if (!isConversationBlocked.value) {
        DropdownMenuItem(
            text = {
                Text("Block Conversation", color = Color(0xFFFF4444))
            },
            onClick = remember { { showMoreMenu.value = false; showBlockConfirmDialog.value = true } },
            leadingIcon = {
                Icon(Icons.Outlined.Block, contentDescription = null, tint = Color(0xFFFF4444))
            },
        )
    } else {
        // Both branches use the Block icon, so only the label and tint tell unblocking apart.
        DropdownMenuItem(
            text = {
                Text("Unblock Conversation", color = WhatsAppGreen)
            },
            onClick = remember { { showMoreMenu.value = false; showUnblockConfirmDialog.value = true } },
            leadingIcon = {
                Icon(Icons.Outlined.Block, contentDescription = null, tint = WhatsAppGreen)
            },
        )
    }
}
