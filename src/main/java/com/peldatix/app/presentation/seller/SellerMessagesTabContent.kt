/*
 * Shows the seller's customer threads and switches to a chat for the one picked. The picked thread
 * lives in remembered state. While it is set, only a full-screen SellerCustomerChatDialog is
 * drawn, and dismissing it clears the state and calls onBackToThreads. Otherwise a lazy list shows
 * a count header and one card per thread, and each card's click action is built from that thread
 * and the same state.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The seller's customer threads; a picked thread opens its chat, and leaving it refreshes the list. */
@Composable
fun SellerMessagesTabContent(
    threads: List<SellerMessageThread>,
    isRtl: Boolean,
    currency: String,
    userId: Long,
    onBackToThreads: () -> Unit
) {
    val selectedThreadForChat = remember { mutableStateOf<SellerMessageThread?>(null) }
    val thread = selectedThreadForChat.value
    if (thread != null) {
        // sessionId falls back to thread.id parsed as a number, so an id such as "17" gives 17 and
        // a non-numeric id gives null. A missing sellerId falls back to the caller's userId.
        SellerCustomerChatDialog(
            customerName = thread.customerName,
            customerAvatar = thread.customerAvatar,
            contextProductName = thread.contextProductName,
            contextProductPrice = thread.contextProductPrice,
            contextProductImage = thread.contextProductImage,
            isFullScreen = true,
            onDismiss = {
                selectedThreadForChat.value = null
                onBackToThreads()
            },
            onNavigateToProduct = {},
            sessionId = thread.sessionId ?: thread.id.toLongOrNull(),
            customerId = thread.customerId,
            sellerId = thread.sellerId ?: userId,
            contextProductId = thread.contextProductId,
            isSellerMode = true
        )
        // Returning here keeps the thread list from being drawn under the chat.
        return
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            Text(if (isRtl) "رسائل العملاء (${threads.size})" else "Customer messages (${threads.size})", color = TextBlack, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        // Keys must be unique across threads, since LazyColumn rejects duplicate keys.
        itemsIndexed(threads, key = SellerThreadKey()) { _, t ->
            Surface(
                modifier = Modifier.fillMaxWidth().clickable(onClick = SelectThreadAction(t, selectedThreadForChat)),
                shape = RoundedCornerShape(14.dp),
                color = CardWhite,
                border = BorderStroke(1.dp, CardBorderLight)
            ) {
                Column(Modifier.padding(12.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(t.customerName, color = TextBlack, fontSize = 14.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                        // A zero count shows nothing, leaving the whole row to the name.
                        if (t.unreadCount > 0) Text(t.unreadCount.toString(), color = SkyPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                    // Long messages are cut to one line with an ellipsis, so they don't grow the
                    // card.
                    Text(t.lastMessage, color = TextMuted, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    if (t.contextProductName != null) {
                        // Example: the name "Lamp" with a price gives "Lamp • " plus the price
                        // formatted in the given currency; with no price, only "Lamp" shows.
                        Text("${t.contextProductName}${t.contextProductPrice?.let { " • " + formatCurrency(it, currency) } ?: ""}", color = SkyPrimary, fontSize = 11.sp)
                    }
                }
            }
        }
    }
}
