/*
 * Fills a lazy row with one rounded, bordered chip per quick-reply string. Each chip shows its
 * text through SellerCustomerQuickReplyText and sends that text on tap through
 * SellerCustomerQuickReplySend. The builder is itself a function of LazyListScope, so it can be
 * passed wherever row content is expected. Every constructor argument except quickReplies goes
 * unchanged to each send action, so all chips share the caller's message list, input, scroll state
 * and session state.
 */
package com.peldatix.app.presentation.seller

import android.content.Context

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.CoroutineScope

internal class QuickRepliesBuilder(
    private val quickReplies: List<String>,
    private val isSellerMode: Boolean,
    private val myUserId: Long,
    private val effectiveCustomerId: Long,
    private val messages: SnapshotStateList<LiveInstantMessage>,
    private val coroutineScope: CoroutineScope,
    private val inputMessage: MutableState<String>,
    private val listState: LazyListState,
    private val effectiveSellerId: Long?,
    private val contextProductId: Long?,
    private val jwtToken: String?,
    private val activeSessionId: MutableState<Long?>,
    private val context: Context,
    private val targetPartyFallbackId: Long,
    private val isConversationBlocked: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    /**
     * The item count equals quickReplies.size, so index always stays within the list, and an empty
     * list yields an empty row.
     */
    override fun invoke(lazyRowScope: LazyListScope) {
        lazyRowScope.items(
            count = quickReplies.size,
        ) { index ->
            val reply = quickReplies[index]
            // A new SellerCustomerQuickReplySend is built for each item. It captures that item's reply text, so
            // tapping a chip sends exactly its label.
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = Color(0xFF1F2C34),
                modifier = Modifier.clickable(
                    onClick = SellerCustomerQuickReplySend(
                        reply,
                        isSellerMode,
                        myUserId,
                        effectiveCustomerId,
                        messages,
                        coroutineScope,
                        inputMessage,
                        listState,
                        effectiveSellerId,
                        contextProductId,
                        jwtToken,
                        activeSessionId,
                        context,
                        targetPartyFallbackId,
                        isConversationBlocked,
                    )
                ),
                border = BorderStroke(1.dp, Color(0xFF2A3942)),
            ) {
                // The text object is built and invoked right away inside the Surface content, so
                // its output sits inside the chip's shape and border.
                SellerCustomerQuickReplyText(reply).invoke()
            }
        }
    }
}
