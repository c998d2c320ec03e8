/*
 * Shows a large chat dialog where the user talks to a backend assistant through AiApi by typing,
 * tapping suggestion chips or picking an image. AiConciergeDialog owns all chat state: the message
 * list, the input text, the loading flag and the scroll state. It passes that state into
 * analyzeAndSend, which every entry point calls. That function appends the user's message, runs
 * the network call in the dialog's coroutine scope and appends an assistant reply whether the call
 * succeeds, returns nothing usable or throws. AiMessageBubble renders each AiMessage, sends chip
 * taps back into analyzeAndSend and passes product taps out through onProductClick.
 */
package com.peldatix.app.presentation.components

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import com.peldatix.app.data.remote.AiApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun AiConciergeDialog(
    aiApi: AiApi,
    onDismiss: () -> Unit,
    onProductClick: (Long) -> Unit,
    initialImageUri: Uri? = null
) {
    // The context is read only to decide the language on the next line.
    val context = androidx.compose.ui.platform.LocalContext.current
    // Remembered without a key, so the language stays fixed while this dialog is in composition; a
    // locale change while it is open does not switch any text.
    val isAr = remember { com.peldatix.app.core.util.LocalizationManager.isArabic(context) }
    // Shared with analyzeAndSend, which clears it after every accepted send. That includes sends
    // started from chips or images, so tapping a chip also wipes whatever the user had typed.
    val inputText = remember { mutableStateOf("") }
    // True while a request is in flight. analyzeAndSend ignores new sends while it is set and
    // clears it on both the normal path and the exception path. The list shows a typing row while
    // it is true.
    val isLoading = remember { mutableStateOf(false) }
    
    // Requests run in this scope rather than in the LaunchedEffect's scope. They are therefore not
    // cancelled when the effect restarts, only when the dialog leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Passed to analyzeAndSend so it can scroll to the newest message before and after each
    // request.
    val listState = rememberLazyListState()

    // The history lives only in this remember, so each time the dialog enters composition it
    // starts over from one welcome message with four starter replies. It is a snapshot list, so
    // appends made inside the coroutine recompose the LazyColumn.
    val messages = remember {
        mutableStateListOf(
            com.peldatix.app.domain.model.AiMessage(
                sender = "AI",
                content = if (isAr) "مرحباً بك في لوكسفونو الملكية 👑 أنا مستشارك الشخصي الذكي (PeldaTix Concierge). كيف يمكنني مساعدتك اليوم في اختيار أرقى القطع الحصرية، تنسيق هديتك، أو التعرف على أي صورة فاخرة ترفعها؟" 
                          else "Welcome to PELDATIX 👑 I am your Personal AI Luxury Concierge. How may I assist you with curated collections, bespoke gifts, or analyzing any luxury photo?",
                quickReplies = listOf(
                    if (isAr) "🎁 اقتراح هدية فاخرة" else "🎁 Suggest Luxury Gift",
                    if (isAr) "⌚ أحدث الساعات الحصرية" else "⌚ Exclusive Watches",
                    if (isAr) "💎 مجوهرات وألماس" else "💎 Fine Jewelry",
                    if (isAr) "📷 تحليل صورة منتج" else "📷 Analyze Product Photo"
                )
            )
        )
    }

    // Auto-process the initial image URI, if one was passed in
    LaunchedEffect(initialImageUri) {
        // Keyed on the URI, so this runs on first composition and again whenever the caller passes
        // a different URI; null does nothing. The empty query makes analyzeAndSend use its
        // image-only wording.
        initialImageUri?.let { uri ->
            analyzeAndSend(isAr, messages, coroutineScope, isLoading, inputText, listState, aiApi, "", uri)
        }
    }

    // GetContent returns the picked content URI, or null when the user backs out of the picker; in
    // that case nothing is sent.
    val chatImagePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            // With an empty query the fixed image line becomes the user's visible text. A pick
            // made while a reply is still loading is dropped by analyzeAndSend.
            analyzeAndSend(isAr, messages, coroutineScope, isLoading, inputText, listState, aiApi, "", uri)
        }
    }

    // usePlatformDefaultWidth = false lifts the platform's default dialog width limit, so the card
    // below can take 95% of the screen width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Sized relative to the dialog window: 95% of its width and 88% of its height.
        Card(
            modifier = Modifier
                .fillMaxWidth(0.95f)
                .fillMaxHeight(0.88f),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFF111113)),
            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.15f))
        ) {
            // The header, chip row and input row keep their natural heights. The LazyColumn's
            // weight(1f) takes whatever height is left, which keeps the input row pinned at the
            // bottom.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // Header
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Box(
                            modifier = Modifier
                                .size(36.dp)
                                .background(
                                    brush = Brush.linearGradient(listOf(Color(0xFFD4AF37), Color(0xFFD57B00))),
                                    shape = RoundedCornerShape(12.dp)
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(Icons.Default.AutoAwesome, contentDescription = null, tint = Color.Black, modifier = Modifier.size(20.dp))
                        }
                        Column {
                            Text(if (isAr) "المستشار الشخصي الذكي AI" else "Personal AI Concierge", color = Color.White, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                            Text(if (isAr) "متاح الآن • لوكسفونو لوكجري" else "Online now • Luxury Support", color = Color(0xFFD4AF37), fontSize = 10.sp)
                        }
                    }
                    // Closing only calls onDismiss; the message list is not handed back to the
                    // caller.
                    IconButton(onClick = onDismiss) {
                        Icon(Icons.Default.Close, contentDescription = "Close Chat", tint = Color.Gray)
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))

                // Chat Messages LazyColumn
                LazyColumn(
                    state = listState,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentPadding = PaddingValues(vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    // Items are keyed by position. Each bubble's chips send their label through
                    // the same analyzeAndSend path as typed text, with no image.
                    items(messages) { message ->
                        AiMessageBubble(
                            message = message,
                            isAr = isAr,
                            onQuickReplyClick = { analyzeAndSend(isAr, messages, coroutineScope, isLoading, inputText, listState, aiApi, it, null) },
                            onProductClick = onProductClick
                        )
                    }
                    // The typing row is an extra item placed after all messages, so messages.size
                    // does not count it. The scrolls in analyzeAndSend therefore land on the last
                    // message, not on this row.
                    if (isLoading.value) {
                        item {
                            // Its small bottom-start corner matches the assistant bubble shape in
                            // AiMessageBubble.
                            Row(
                                modifier = Modifier
                                    .background(Color(0xFF2D2D2D), RoundedCornerShape(14.dp, 14.dp, 14.dp, 2.dp))
                                    .padding(horizontal = 12.dp, vertical = 8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                CircularProgressIndicator(color = Color(0xFFD4AF37), modifier = Modifier.size(14.dp), strokeWidth = 2.dp)
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(if (isAr) "المستشار الذكي يكتب..." else "Concierge is thinking...", color = Color.LightGray, fontSize = 11.sp)
                            }
                        }
                    }
                }

                // Quick Reply Chips
                val promptsAr = listOf("🎁 اقتراح هدية فاخرة", "⌚ أحدث الساعات الحصرية", "💎 مجوهرات وألماس", "📷 تحليل صورة منتج جديدة")
                // These fixed chips stay under the list at all times, separate from each message's
                // quick replies. The photo chip here sends only its label as text and does not
                // open the image picker.
                val promptsEn = listOf("🎁 Suggest Luxury Gift", "⌚ Exclusive Watches", "💎 Fine Jewelry", "📷 Analyze New Photo Patterns")
                
                // A plain Row with no scrolling, so all four chips are laid out in the available
                // width with 6 dp between them.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    (if (isAr) promptsAr else promptsEn).forEach { prompt ->
                        SuggestionChip(
                            onClick = { analyzeAndSend(isAr, messages, coroutineScope, isLoading, inputText, listState, aiApi, prompt, null) },
                            label = { Text(prompt, fontSize = 9.sp, color = Color.White) },
                            modifier = Modifier.background(Color(0xFF2D2D2D), RoundedCornerShape(16.dp)),
                            colors = SuggestionChipDefaults.suggestionChipColors(
                                containerColor = Color(0xFF2D2D2D),
                                labelColor = Color.White
                            ),
                            border = BorderStroke(0.5.dp, Color.White.copy(alpha = 0.2f))
                        )
                    }
                }

                Spacer(modifier = Modifier.height(8.dp))

                // Input Text & Camera Selector
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Camera / Image Picker Button
                    IconButton(
                        onClick = { chatImagePickerLauncher.launch("image/*") },
                        modifier = Modifier
                            .size(44.dp)
                            .background(Color(0xFF2D2D2D), CircleShape)
                            .border(0.8.dp, Color.White.copy(alpha = 0.15f), CircleShape)
                    ) {
                        Icon(Icons.Default.PhotoCamera, contentDescription = "Camera", tint = Color(0xFFD4AF37), modifier = Modifier.size(20.dp))
                    }

                    // A single-line field with no keyboard action wired up, so text is sent only
                    // through the Send button.
                    OutlinedTextField(
                        value = inputText.value,
                        onValueChange = { inputText.value = it },
                        placeholder = { Text(if (isAr) "اكتب سؤالك هنا..." else "Ask your concierge...", color = Color.Gray, fontSize = 12.sp) },
                        modifier = Modifier.weight(1f),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White,
                            focusedBorderColor = Color(0xFFD4AF37),
                            unfocusedBorderColor = Color.White.copy(alpha = 0.2f)
                        ),
                        shape = RoundedCornerShape(24.dp),
                        singleLine = true
                    )

                    // Sends the current field text. Whitespace-only text is rejected by
                    // analyzeAndSend, and the field is cleared only when the send is accepted.
                    IconButton(
                        onClick = { analyzeAndSend(isAr, messages, coroutineScope, isLoading, inputText, listState, aiApi, inputText.value, null) },
                        modifier = Modifier
                            .size(44.dp)
                            .background(Color(0xFFD4AF37), CircleShape)
                    ) {
                        Icon(Icons.Default.Send, contentDescription = "Send", tint = Color.Black, modifier = Modifier.size(18.dp))
                    }
                }
            }
        }
    }
}

/**
 * Runs one chat turn for any entry point. It does nothing when the trimmed query is blank and
 * there is no image, or when a request is already loading. Otherwise it appends the user message,
 * clears the input and sets isLoading on the calling thread before the coroutine starts. A second
 * tap right after the first therefore already sees isLoading as true and is ignored.
 */
fun analyzeAndSend(
    isAr: Boolean,
    messages: SnapshotStateList<com.peldatix.app.domain.model.AiMessage>,
    coroutineScope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    inputText: MutableState<String>,
    listState: LazyListState,
    aiApi: AiApi,
    query: String,
    imageUri: Uri? = null
) {
    // Trimming means "  hi " is both shown and sent as "hi", and "   " counts as blank.
    val q = query.trim()
    // Example: an empty query with an image passes this check; an empty query with no image
    // returns without changing anything.
    if (q.isNotBlank() || imageUri != null) {
        if (!isLoading.value) {
            // With an image and no text, a fixed localized line becomes the visible user text. The
            // image itself is kept on the message so the bubble can display it.
            val finalUserText = if (q.isNotBlank()) q else {
                if (isAr) "📷 [تم إرفاق صورة للتحليل الذكي واقتراح قطع مشابهة]" else "📷 [Attached luxury photo for AI styling analysis]"
            }
            
            // imageUri is stored on the message only so AiMessageBubble can show it.
            messages.add(com.peldatix.app.domain.model.AiMessage(sender = "USER", content = finalUserText, imageUri = imageUri))
            inputText.value = ""
            // Set before launching, so the typing row appears at once and further sends are
            // blocked until the coroutine clears the flag.
            isLoading.value = true

            coroutineScope.launch {
                try {
                    // Scrolls to the new user message. With the welcome message plus this one,
                    // size is 2 and the target index is 1.
                    listState.animateScrollToItem(messages.size - 1)
                    
                    // Only the text prompt is sent; an attached image just changes the wording
                    val promptText = if (imageUri != null) {
                        // The user's trimmed text, possibly empty, is appended after the fixed
                        // image question. An image-only send therefore ends with a trailing space.
                        if (isAr) "أنا أبحث عن هذه القطعة الفاخرة المرفقة في الصورة، ما هي أبرز تفاصيلها وتنسيقاتها وأرقى المنتجات المطابقة لها؟ $q" 
                        else "I am looking for this luxury piece from the photo, what are its style details and matching items? $q"
                    } else q

                    // Suspends until the response arrives. If the call throws, control jumps to
                    // the catch block, which also clears isLoading.
                    val response = aiApi.chat(com.peldatix.app.domain.model.AiChatRequest(message = promptText))
                    // Cleared as soon as any response arrives, successful or not, so the typing
                    // row goes away before the reply is added.
                    isLoading.value = false

                    // A reply is built only when the call succeeded and its body has a non-null
                    // data object. An error status, a null body or null data all take the fallback
                    // branch.
                    if (response.isSuccessful && response.body()?.data != null) {
                        // Both the body and its data were checked just above.
                        val data = response.body()!!.data!!
                        // The text falls back in order: reply, then message, then a fixed
                        // localized thanks line. Quick replies use the server's suggestions, or
                        // three fixed ones only when that field is null. An empty suggestions list
                        // is kept as is, so that bubble shows no chips.
                        messages.add(
                            com.peldatix.app.domain.model.AiMessage(
                                sender = "AI",
                                content = data.reply ?: data.message ?: (if (isAr) "يسعدني خدمتك دائماً في لوكسفونو." else "It is our pleasure to assist you at PELDATIX."),
                                suggestedProducts = data.recommendedProducts,
                                quickReplies = data.suggestions ?: listOf(
                                    if (isAr) "💎 تفاصيل السعر والمقاسات" else "💎 Price Details",
                                    if (isAr) "✨ اقتراح قطع إضافية متناسقة" else "✨ Matching Accessories",
                                    if (isAr) "🛍️ خيارات الشراء السريع" else "🛍️ Quick Buy"
                                )
                            )
                        )
                    } else {
                        // Fallback reply when the backend gives no usable answer
                        val fallbackReply = if (imageUri != null) {
                            // The fallback wording depends only on whether an image was attached,
                            // not on why the response was unusable.
                            if (isAr) "✨ تم تحليل الصورة بنجاح! تنتمي هذه القطعة لأرقى خطوط الموضة والفخامة. يمكنك استعراض القطع المطابقة وإضافتها لسلتك مباشرة." 
                            else "✨ Luxury photo analyzed! Matched with our exclusive high-end catalog."
                        } else {
                            if (isAr) "يسعدني مساعدتك! مجموعاتنا الملكية من الساعات والمجوهرات متاحة في الأقسام الرئيسية."
                            else "We are delighted to assist! Our luxury collections are available across categories."
                        }
                        // Fallback replies carry no products and exactly two quick replies.
                        messages.add(
                            com.peldatix.app.domain.model.AiMessage(
                                sender = "AI",
                                content = fallbackReply,
                                quickReplies = listOf(
                                    if (isAr) "💎 عرض التشكيلة المطابقة" else "💎 View Matches",
                                    if (isAr) "⌚ الساعات والمجوهرات" else "⌚ Watches & Jewelry"
                                )
                            )
                        )
                    }
                    // Scrolls to the appended reply; the typing row is already gone because
                    // isLoading was cleared earlier.
                    listState.animateScrollToItem(messages.size - 1)
                } catch (e: Exception) {
                    // Reached when the call or the first scroll throws. Clearing the flag lets
                    // later sends be accepted again.
                    isLoading.value = false
                    val fallbackErrMsg = if (isAr) "شكراً لتواصلك! مستشارك الشخصي متاح دائماً لخدمتك." else "Thank you for connecting! Your concierge is always ready."
                    // The error reply has no quick replies or products, so its bubble shows text
                    // only.
                    messages.add(com.peldatix.app.domain.model.AiMessage(sender = "AI", content = fallbackErrMsg))
                    // Brings the error reply into view.
                    listState.animateScrollToItem(messages.size - 1)
                }
            }
        }
    }
}

/**
 * Renders one AiMessage as an optional attached image, a text bubble, an optional row of
 * quick-reply chips and an optional row of product cards. Only the exact sender "USER" counts as
 * the user; any other value, such as "AI", renders as the assistant.
 */
@Composable
fun AiMessageBubble(
    message: com.peldatix.app.domain.model.AiMessage,
    isAr: Boolean,
    onQuickReplyClick: (String) -> Unit,
    onProductClick: (Long) -> Unit
) {
    val isUser = message.sender == "USER"
    // Start and End follow the layout direction, so user content sits on the trailing side and
    // assistant content on the leading side.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = if (isUser) Alignment.End else Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Attached image
        if (message.imageUri != null) {
            // A fixed 130 dp square. ContentScale.Crop fills the square and trims whatever part of
            // the image does not match its ratio.
            Box(
                modifier = Modifier
                    .size(130.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .border(1.2.dp, Color.White.copy(alpha = 0.2f), RoundedCornerShape(12.dp))
            ) {
                AsyncImage(
                    model = message.imageUri,
                    contentDescription = "Attached Photo",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }

        // Chat Bubble
        Surface(
            shape = RoundedCornerShape(
                topStart = 14.dp,
                topEnd = 14.dp,
                bottomStart = if (isUser) 14.dp else 2.dp,
                bottomEnd = if (isUser) 2.dp else 14.dp
            ),
            color = if (isUser) Color(0xFFFE2C55) else Color(0xFF222226),
            modifier = Modifier.widthIn(max = 300.dp),
            border = if (!isUser) BorderStroke(0.8.dp, Color.White.copy(alpha = 0.1f)) else null
        ) {
            // The surrounding Surface is capped at 300 dp wide. Its small 2 dp corner sits at the
            // bottom on the sender's side: bottom end for the user, bottom start for the
            // assistant.
            Text(
                text = message.content,
                color = Color.White,
                fontSize = 12.5.sp,
                lineHeight = 18.sp,
                modifier = Modifier.padding(12.dp)
            )
        }

        // Suggested quick replies
        if (!message.quickReplies.isNullOrEmpty()) {
            // Shown only for a non-null, non-empty list. Unlike the fixed chip row in the dialog,
            // this row scrolls horizontally.
            LazyRow(
                modifier = Modifier.padding(top = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // Each tap passes the chip's label back as the query, with no image.
                items(message.quickReplies) { rep ->
                    SuggestionChip(
                        onClick = { onQuickReplyClick(rep) },
                        label = { Text(rep, fontSize = 9.sp, color = Color.White) },
                        modifier = Modifier.background(Color(0xFF1E1E1E), RoundedCornerShape(16.dp)),
                        colors = SuggestionChipDefaults.suggestionChipColors(containerColor = Color(0xFF1E1E1E)),
                        border = BorderStroke(0.5.dp, Color(0xFFD4AF37).copy(alpha = 0.4f))
                    )
                }
            }
        }

        // Recommended Products Section
        if (!message.suggestedProducts.isNullOrEmpty()) {
            // Cards appear only when the message carries recommended products, which only
            // successful server replies set.
            LazyRow(
                modifier = Modifier.padding(top = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Tapping a card passes product.id to onProductClick; nothing is added to the
                // chat.
                items(message.suggestedProducts) { product ->
                    Card(
                        onClick = { onProductClick(product.id) },
                        modifier = Modifier
                            .width(150.dp)
                            .height(66.dp),
                        shape = RoundedCornerShape(10.dp),
                        colors = CardDefaults.cardColors(containerColor = Color(0xFF1A1A1A)),
                        border = BorderStroke(0.8.dp, Color(0xFFD4AF37).copy(alpha = 0.3f))
                    ) {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // size(50.dp) is applied before the 4 dp start padding, so the image
                            // is drawn in a 46 by 50 dp area. The clip then rounds that inner
                            // area.
                            AsyncImage(
                                model = product.primaryImageUrl,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(50.dp)
                                    .padding(start = 4.dp)
                                    .clip(RoundedCornerShape(6.dp)),
                                contentScale = ContentScale.Crop
                            )
                            Column(
                                modifier = Modifier.padding(horizontal = 8.dp),
                                verticalArrangement = Arrangement.Center
                            ) {
                                // Always shows the English name, even when isAr is true. A null
                                // name becomes empty text, and long names are cut to one line with
                                // an ellipsis.
                                Text(
                                    text = product.nameEn.orEmpty(),
                                    color = Color.White,
                                    fontSize = 9.5.sp,
                                    fontWeight = FontWeight.Bold,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                                // The first $ is literal text and ${product.price} is the
                                // template. The price's toString follows the dollar sign, so a
                                // price of 250 shows as "$250".
                                Text(
                                    text = "$${product.price}",
                                    color = Color(0xFFD4AF37),
                                    fontSize = 9.5.sp,
                                    fontWeight = FontWeight.Black
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
