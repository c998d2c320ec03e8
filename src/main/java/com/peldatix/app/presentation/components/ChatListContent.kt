/*
 * Supplies the body of a lazy chat list: one AiMessageBubble per message, then a pulsing typing
 * indicator while isLoading is true. The state holders passed in are forwarded to analyzeAndSend
 * when a quick reply is tapped, so a chip sends through the same path as typed text, with the
 * chip's text in place of the input field's. Product taps call onDismiss before reporting the
 * product id.
 */
package com.peldatix.app.presentation.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peldatix.app.data.remote.AiApi
import com.peldatix.app.domain.model.AiMessage
import kotlinx.coroutines.CoroutineScope

class ChatListContent(
    val messages: SnapshotStateList<AiMessage>,
    private val isAr: Boolean,
    private val onProductClick: (Long) -> Unit,
    private val onDismiss: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val isLoading: MutableState<Boolean>,
    private val inputText: MutableState<String>,
    private val listState: LazyListState,
    private val aiApi: AiApi
) : Function1<LazyListScope, Unit> {
    override operator fun invoke(lazyListScope: LazyListScope) {
        // Keys each row by message id so rows keep their state when the list changes; Compose
        // rejects duplicate keys, so ids must be unique. The content-type lambda returns null,
        // giving every row one shared type.
        lazyListScope.items(messages.size, { messages[it].id }, { null }) { index ->
            val msg = messages[index]
            // onDismiss runs before onProductClick. Quick replies send the reply text, not
            // inputText.value.
            AiMessageBubble(
                message = msg,
                isAr = isAr,
                onProductClick = { productId ->
                    onDismiss()
                    onProductClick(productId)
                },
                onQuickReplyClick = { reply ->
                    analyzeAndSend(isAr, messages, coroutineScope, isLoading, inputText, listState, aiApi, reply)
                }
            )
        }
        // Appended after every message and given no key, so it sits below the newest bubble and is
        // dropped once isLoading turns false.
        if (isLoading.value) {
            // Typing indicator shown while the reply is pending
            lazyListScope.item {
                // The transition is remembered inside this item, so the animation starts over each
                // time the indicator appears.
                val infTrans = rememberInfiniteTransition("loadDots")
                // All three dots share the same 500 ms reverse-repeating tween from 0.3 to 1, so
                // they fade together rather than in turn; one full cycle lasts 1000 ms.
                val alpha1 by infTrans.animateFloat(initialValue = 0.3f, targetValue = 1f, animationSpec = infiniteRepeatable(tween(500), RepeatMode.Reverse), label = "headerDot1")
                val alpha2 by infTrans.animateFloat(initialValue = 0.3f, targetValue = 1f, animationSpec = infiniteRepeatable(tween(500), RepeatMode.Reverse), label = "headerDot2")
                val alpha3 by infTrans.animateFloat(initialValue = 0.3f, targetValue = 1f, animationSpec = infiniteRepeatable(tween(500), RepeatMode.Reverse), label = "headerDot3")
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                    // RoundedCornerShape takes topStart, topEnd, bottomEnd, bottomStart, so only
                    // the bottom-start corner is 4 dp. CenterStart places the row on the right in
                    // right-to-left layouts.
                    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier
                        .clip(RoundedCornerShape(16.dp, 16.dp, 16.dp, 4.dp))
                        .then(Modifier.background(Color(4286288068L))), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        Box(contentAlignment = Alignment.Center, modifier = Modifier.alpha(alpha1)) {
                            Text(text = "●", fontSize = 10.sp, color = Color(4281528581L))
                        }
                        Box(contentAlignment = Alignment.Center, modifier = Modifier.alpha(alpha2)) {
                            Text(text = "●", fontSize = 10.sp, color = Color(4281528581L))
                        }
                        Box(contentAlignment = Alignment.Center, modifier = Modifier.alpha(alpha3)) {
                            Text(text = "●", fontSize = 10.sp, color = Color(4281528581L))
                        }
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(text = if (isAr) "جاري التفكير..." else "Thinking...", fontSize = 11.sp, color = Color(4288782024L), fontStyle = FontStyle.Italic)
                    }
                }
            }
        }
    }
}
