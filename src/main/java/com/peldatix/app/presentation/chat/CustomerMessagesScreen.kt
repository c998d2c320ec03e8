/*
 * Shows the signed-in customer's conversation list. A stored bearer token and user id are read
 * once, then a suspend routine fetches store/support threads and peer-to-peer threads from two
 * HTTP endpoints on the IO dispatcher and merges them into one Compose state list. That list is
 * filtered by tab and search text before display. Tapping a row sets selectedThreadForChat, which
 * opens SellerCustomerChatDialog and, because the polling effect is keyed on that value, pauses
 * the 12-second refresh until the dialog closes. A floating button opens a second dialog whose
 * user query goes through its own debounced effect.
 */
package com.peldatix.app.presentation.chat

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peldatix.app.presentation.seller.SellerCustomerChatDialog
import com.peldatix.app.presentation.seller.SellerMessageThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Screen palette as public top-level values in this package, so editing one changes every file
 * that refers to it, not only this screen.
 */
val TextBlack = Color(0xFF1A1D20)
val TextMuted = Color(0xFF6B7280)
val CardBorderLight = Color(0xFFF3F4F6)
val CanvasWhite = Color.White
val CardWhite = Color.White
val CanvasMidnight = Color(0xFF0B141A)

/**
 * onNavigateToProduct is passed unchanged into the chat dialog, which calls it with a product
 * identifier string.
 */
@Composable
fun CustomerMessagesScreen(
    currency: String = "SAR",
    onNavigateToProduct: (String) -> Unit = {}
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Chooses between the Arabic and English text for every label on the screen and moves the
    // floating button to the bottom-start corner in right-to-left layouts.
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    // The token and user id are read from the "peldatix_prefs" file, so they must be stored there
    // under "jwt_token" and "user_id".
    val prefs = remember { context.getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE) }

    // Replaced as a whole on each successful fetch, never appended to, so a thread the server
    // stops returning disappears at the next refresh.
    var threads by remember { mutableStateOf<List<SellerMessageThread>>(emptyList()) }
    // Holds one of the tab keys "ALL", "COMMUNITY", "SELLERS", "UNREAD" or "SUPPORT"; any other
    // value falls to the else branch of the filter and shows every thread.
    var selectedFilter by remember { mutableStateOf("ALL") }
    var searchQuery by remember { mutableStateOf("") }
    // Null means the list is showing; a non-null thread opens the chat dialog and stops polling,
    // because the polling effect restarts whenever this value changes.
    var selectedThreadForChat by remember { mutableStateOf<SellerMessageThread?>(null) }
    // Starts true so the first frame shows the spinner; only fetchCustomerThreads clears it, on
    // success, failure or early return.
    var isLoading by remember { mutableStateOf(true) }
    // Guards against overlapping fetches from polling, dialog dismissal and user picks; a call
    // made while a fetch runs returns at once without touching the list.
    var isFetchingThreads by remember { mutableStateOf(false) }
    // Both values are captured once while the screen stays in composition, so a token or user id
    // written to preferences afterwards is not seen until the screen is recreated.
    val jwtToken = remember { prefs.getString("jwt_token", null) }
    // Defaults to -1 when no id is stored; the C2C mapping treats any value that is not positive
    // as "no id" and stores null.
    val myUserId = remember { prefs.getLong("user_id", -1L) }

    // New C2C Chat Dialog state
    var showNewChatDialog by remember { mutableStateOf(false) }
    var userSearchQuery by remember { mutableStateOf("") }
    var userSearchResults by remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    var isSearchingUsers by remember { mutableStateOf(false) }
    // While true, both tapping outside the new-chat dialog and its Cancel button are ignored.
    var isStartingSession by remember { mutableStateOf(false) }

    // Runs both requests in sequence on the IO dispatcher, builds a fresh list, then assigns it on
    // Main. An exception in the first request skips the assignment and keeps the old list. A
    // failure in the second request is swallowed, so the first request's threads still appear. For
    // example, a 401 from the first endpoint and three C2C threads from the second yields a list
    // of just those three threads.
    suspend fun fetchCustomerThreads() {
        // The early return also clears isLoading, so a missing or blank token shows the
        // empty-state message instead of an endless spinner.
        if (jwtToken.isNullOrBlank() || isFetchingThreads) {
            isLoading = false
            return
        }
        // Set before the try so that the finally block always has a matching reset.
        isFetchingThreads = true

        try {
            val parsedThreads = withContext(Dispatchers.IO) {
                val threadsList = mutableListOf<SellerMessageThread>()

                // 1. Fetch Seller/Support threads
                val apiUrl = "https://api.marketplace.example/api/v1/chat/customer/threads"
                val url = URL(apiUrl)
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.setRequestProperty("Authorization", "Bearer $jwtToken")
                // Each timeout is 5 seconds, so a stalled server can hold this fetch for several
                // seconds per request; polling calls made during that time are dropped by the
                // guard.
                conn.connectTimeout = 5000
                conn.readTimeout = 5000
                // Only status 200 is parsed. Any other status adds nothing from this endpoint and
                // raises no error.
                if (conn.responseCode == 200) {
                    val resStr = conn.inputStream.bufferedReader().use { it.readText() }
                    val json = JSONObject(resStr)
                    // A response without a "data" array is treated as an empty list.
                    val dataArray = json.optJSONArray("data") ?: JSONArray()
                    for (i in 0 until dataArray.length()) {
                        val obj = dataArray.getJSONObject(i)
                        // Numeric ids and the price are checked with both has and isNull, so a
                        // missing key or a JSON null becomes a Kotlin null instead of throwing.
                        // The product name and image check only isNull, which in org.json is also
                        // true for an absent key. A missing customerName becomes "Seller".
                        threadsList.add(
                            SellerMessageThread(
                                sessionId = if (obj.has("sessionId") && !obj.isNull("sessionId")) obj.getLong("sessionId") else null,
                                customerId = if (obj.has("customerId") && !obj.isNull("customerId")) obj.getLong("customerId") else null,
                                sellerId = if (obj.has("sellerId") && !obj.isNull("sellerId")) obj.getLong("sellerId") else null,
                                customerName = obj.optString("customerName", "Seller"),
                                customerAvatar = obj.optString("customerAvatar", null),
                                lastMessage = obj.optString("lastMessage", ""),
                                timestamp = obj.optString("timestamp", ""),
                                unreadCount = obj.optInt("unreadCount", 0),
                                isC2C = false,
                                isBlocked = obj.optBoolean("isBlocked", false),
                                contextProductId = if (obj.has("contextProductId") && !obj.isNull("contextProductId")) obj.getLong("contextProductId") else null,
                                contextProductName = if (obj.isNull("contextProductName")) null else obj.optString("contextProductName"),
                                contextProductPrice = if (obj.has("contextProductPrice") && !obj.isNull("contextProductPrice")) obj.getDouble("contextProductPrice") else null,
                                contextProductImage = if (obj.isNull("contextProductImage")) null else obj.optString("contextProductImage")
                            )
                        )
                    }
                }
                conn.disconnect()

                // 2. Fetch Customer C2C threads
                try {
                    // This request has its own try, so any exception here, including a parse
                    // error, is discarded and the threads collected above are kept.
                    val c2cApiUrl = "https://api.marketplace.example/api/v1/chat/c2c/threads"
                    val c2cUrl = URL(c2cApiUrl)
                    val c2cConn = c2cUrl.openConnection() as HttpURLConnection
                    c2cConn.requestMethod = "GET"
                    c2cConn.setRequestProperty("Authorization", "Bearer $jwtToken")
                    c2cConn.connectTimeout = 5000
                    c2cConn.readTimeout = 5000
                    if (c2cConn.responseCode == 200) {
                        val c2cStr = c2cConn.inputStream.bufferedReader().use { it.readText() }
                        val c2cJson = JSONObject(c2cStr)
                        val c2cArray = c2cJson.optJSONArray("data") ?: JSONArray()
                        for (i in 0 until c2cArray.length()) {
                            val obj = c2cArray.getJSONObject(i)
                            // Example: if the first endpoint already returned sessionId 42, a C2C
                            // entry with 42 is skipped. An entry with no sessionId cannot be
                            // matched and is always added.
                            val sessionId = if (obj.has("sessionId") && !obj.isNull("sessionId")) obj.getLong("sessionId") else null

                            // Prevent adding duplicates that might have been returned by the main api
                            if (sessionId == null || threadsList.none { it.sessionId == sessionId }) {
                                // Marked isC2C, so these threads appear under COMMUNITY and never
                                // under SELLERS. The other party's recipientId goes into sellerId
                                // and the current user into customerId. The name falls back from
                                // recipientName to recipientUsername to a fixed Arabic label.
                                threadsList.add(
                                    SellerMessageThread(
                                        sessionId = sessionId,
                                        customerId = if (myUserId > 0) myUserId else null,
                                        sellerId = if (obj.has("recipientId") && !obj.isNull("recipientId")) obj.getLong("recipientId") else null,
                                        customerName = obj.optString("recipientName", obj.optString("recipientUsername", "عميل المتجر")),
                                        customerAvatar = obj.optString("recipientAvatar", null),
                                        lastMessage = obj.optString("lastMessage", ""),
                                        timestamp = obj.optString("timestamp", ""),
                                        unreadCount = obj.optInt("unreadCount", 0),
                                        isBlocked = obj.optBoolean("isBlocked", false),
                                        isC2C = true,
                                        recipientUsername = obj.optString("recipientUsername", null)
                                    )
                                )
                            }
                        }
                    }
                    c2cConn.disconnect()
                } catch (e: Exception) {}

                // The finished list is the value returned by withContext, handed back to the
                // Main-thread assignment below.
                threadsList
            }
            withContext(Dispatchers.Main) {
                // State is written only after both requests finish, so the UI never shows the
                // store threads without the C2C threads from the same fetch.
                threads = parsedThreads
                isLoading = false
            }
        } catch (e: Exception) {
            // On failure the previous threads stay on screen; only the spinner flag is cleared.
            withContext(Dispatchers.Main) { isLoading = false }
        } finally {
            // Runs after success or failure, freeing the guard so the next poll or manual reload
            // can fetch again.
            withContext(Dispatchers.Main) { isFetchingThreads = false }
        }
    }

    // Poll the thread list every 12 seconds while no chat is open
    LaunchedEffect(selectedThreadForChat) {
        // Opening a chat makes the key non-null, so this effect is cancelled and relaunched to do
        // nothing. Closing the chat relaunches it, and it loads at once and then every 12 seconds.
        if (selectedThreadForChat == null) {
            fetchCustomerThreads()
            while (selectedThreadForChat == null) {
                delay(12_000)
                // Re-checks after the delay, so a chat opened during the wait does not trigger one
                // extra fetch.
                if (selectedThreadForChat == null) {
                    fetchCustomerThreads()
                }
            }
        }
    }

    // Search debounce helper
    LaunchedEffect(userSearchQuery) {
        // Trimmed before the length check. For example, " a " becomes "a" with length 1, so
        // results are cleared and no search starts.
        val query = userSearchQuery.trim()
        if (query.length < 2) {
            userSearchResults = emptyList()
            isSearchingUsers = false
            return@LaunchedEffect
        }
        // Each keystroke changes the key, which cancels this effect during the delay. Only a query
        // left unchanged for 350 ms gets past this line.
        delay(350)
        isSearchingUsers = true
        withContext(Dispatchers.IO) {
            val results = mutableListOf<JSONObject>()
            userSearchResults = results
            isSearchingUsers = false
        }
    }

    // Recomputed on every recomposition from threads, the selected tab and the search text.
    // Support is detected only by the name containing "Support" or the Arabic word for support, in
    // any case. For example, a store thread named "Help Support" with unreadCount 3 shows under
    // ALL, SUPPORT and UNREAD, but not SELLERS or COMMUNITY. The search matches the name or the
    // product name, and a blank query keeps every thread.
    val filteredThreads = threads
        .filter { thread ->
            when (selectedFilter) {
                "UNREAD" -> thread.unreadCount > 0
                "SELLERS" -> !thread.isC2C && !thread.customerName.contains("Support", ignoreCase = true) && !thread.customerName.contains("دعم", ignoreCase = true)
                "SUPPORT" -> thread.customerName.contains("Support", ignoreCase = true) || thread.customerName.contains("دعم", ignoreCase = true)
                "COMMUNITY" -> thread.isC2C
                else -> true
            }
        }
        .filter { thread ->
            searchQuery.isBlank() || thread.customerName.contains(searchQuery, ignoreCase = true) ||
                (thread.contextProductName?.contains(searchQuery, ignoreCase = true) == true)
        }

    // The Box stacks the list column, the floating button and both dialogs, so the button and
    // dialogs draw above the list.
    Box(modifier = Modifier.fillMaxSize().background(CanvasWhite)) {
        Column(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                Text(
                    text = if (isRtl) "الرسائل" else "Messages",
                    fontSize = 24.sp,
                    fontWeight = FontWeight.ExtraBold,
                    color = TextBlack
                )

                Spacer(modifier = Modifier.height(14.dp))

                // Search bar
                Surface(
                    modifier = Modifier.fillMaxWidth().height(46.dp),
                    shape = RoundedCornerShape(8.dp),
                    color = CardWhite,
                    border = BorderStroke(1.dp, CardBorderLight)
                ) {
                    Row(modifier = Modifier.padding(horizontal = 14.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(imageVector = Icons.Default.Search, contentDescription = "Search", modifier = Modifier.size(20.dp), tint = TextMuted)
                        Spacer(modifier = Modifier.width(10.dp))
                        // The decorationBox shows the placeholder only while the query is empty.
                        // innerTextField must still be called in every case, or the editable text
                        // is not drawn.
                        BasicTextField(
                            value = searchQuery,
                            onValueChange = { searchQuery = it },
                            modifier = Modifier.weight(1f),
                            singleLine = true,
                            decorationBox = { innerTextField ->
                                Box(contentAlignment = Alignment.CenterStart) {
                                    if (searchQuery.isEmpty()) {
                                        Text(
                                            text = if (isRtl) "بحث..." else "Search...",
                                            fontSize = 14.sp,
                                            color = TextMuted
                                        )
                                    }
                                    innerTextField()
                                }
                            }
                        )
                        // The clear button appears only while there is text. Clearing it makes the
                        // search filter pass every thread again.
                        if (searchQuery.isNotEmpty()) {
                            IconButton(onClick = { searchQuery = "" }, modifier = Modifier.size(20.dp)) {
                                Text("x")
                            }
                        }
                    }
                }
            }

            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The first value of each pair is the key compared in the filter's when, so
                // renaming a key requires changing the matching branch there.
                items(listOf(
                    "ALL" to if (isRtl) "الكل" else "All",
                    "COMMUNITY" to if (isRtl) "العملاء C2C" else "Community C2C",
                    "SELLERS" to if (isRtl) "المتاجر" else "Stores",
                    "UNREAD" to if (isRtl) "غير مقروءة" else "Unread",
                    "SUPPORT" to if (isRtl) "الدعم الفني" else "Support"
                )) { tab ->
                    TextButton(onClick = { selectedFilter = tab.first }) {
                        // The selected tab is shown only by darker text color.
                        Text(text = tab.second, color = if (tab.first == selectedFilter) TextBlack else TextMuted)
                    }
                }
            }

            Spacer(modifier = Modifier.height(12.dp))
            Divider(thickness = 1.dp, color = CardBorderLight)

            // The spinner appears only before any threads exist. Later refreshes keep the current
            // list visible while they load.
            if (isLoading && threads.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = TextBlack)
                }
            } else if (filteredThreads.isEmpty()) {
                // Shown whenever the filtered list is empty: after a failed first load, when no
                // thread fits the tab, or when the search matches nothing.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(imageVector = Icons.Default.ChatBubbleOutline, contentDescription = null, modifier = Modifier.size(48.dp), tint = TextMuted)
                        Text(
                            text = if (isRtl) "لا توجد رسائل" else "No messages yet",
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            color = TextBlack
                        )
                        Text(
                            text = if (isRtl) "تواصل مع البائعين و الدعم الفني بكل سهولة" else "Chat with stores and support team here",
                            fontSize = 13.sp,
                            color = TextMuted
                        )
                    }
                }
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Tapping a row stores that thread as the selection, which opens the chat
                    // dialog and stops polling.
                    items(filteredThreads) { thread ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { selectedThreadForChat = thread }
                                .padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                Text(text = thread.customerName, fontWeight = FontWeight.Bold, color = TextBlack)
                                Text(text = thread.lastMessage, color = TextMuted, fontSize = 13.sp)
                            }
                        }
                    }
                }
            }
        }

        // FAB to start new chat
        FloatingActionButton(
            onClick = {
                userSearchQuery = ""
                userSearchResults = emptyList()
                showNewChatDialog = true
            },
            modifier = Modifier
                .align(if (isRtl) Alignment.BottomStart else Alignment.BottomEnd)
                .padding(20.dp),
            shape = CircleShape,
            containerColor = TextBlack,
            contentColor = Color(0xFFFFB800)
        ) {
            // The button's click handler clears the user query and results before showing the
            // dialog, so a reopened dialog starts blank.
            Text("+")
        }

        // sessionId falls back to the thread's id parsed as a Long, which is null when that id is
        // not numeric. sellerId falls back to 1. onDismiss clears the selection, which restarts
        // polling with an immediate fetch, and it also launches its own fetch. Whichever starts
        // while the other is running returns early because of the guard.
        selectedThreadForChat?.let { thread ->
            SellerCustomerChatDialog(
                customerName = thread.customerName,
                customerAvatar = thread.customerAvatar,
                contextProductName = thread.contextProductName,
                contextProductPrice = thread.contextProductPrice,
                contextProductImage = thread.contextProductImage,
                false,
                onDismiss = {
                    selectedThreadForChat = null
                    scope.launch { fetchCustomerThreads() }
                },
                onNavigateToProduct = onNavigateToProduct,
                sessionId = thread.sessionId ?: thread.id.toLongOrNull(),
                customerId = thread.customerId,
                sellerId = thread.sellerId ?: 1L,
                contextProductId = thread.contextProductId
            )
        }

        // Outside taps and the back action close the dialog only while isStartingSession is false.
        if (showNewChatDialog) {
            AlertDialog(
                onDismissRequest = { if (!isStartingSession) showNewChatDialog = false },
                containerColor = Color.White,
                title = {
                    Text(
                        text = if (isRtl) "بدء محادثة اجتماعية (C2C)" else "New Social Chat",
                        fontWeight = FontWeight.Bold,
                        fontSize = 18.sp,
                        color = TextBlack
                    )
                },
                text = {
                    Column(
                        modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp)
                    ) {
                        Text(
                            text = if (isRtl) "ابحث عن عميل أو مشتري بالاسم أو اسم المستخدم @username للدردشة المباشرة وتبادل العروض الفاخرة." else "Search users to start direct messaging.",
                            fontSize = 12.sp,
                            color = TextMuted
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        // Each edit changes userSearchQuery, which restarts the debounced search
                        // effect.
                        OutlinedTextField(
                            value = userSearchQuery,
                            onValueChange = { userSearchQuery = it },
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(10.dp),
                            singleLine = true,
                            placeholder = {
                                Text(
                                    text = if (isRtl) "ابحث بالاسم أو @username" else "Name or @username",
                                    fontSize = 13.sp
                                )
                            },
                            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                            trailingIcon = {
                                if (isSearchingUsers) {
                                    // The spinner replaces the clear button while a search is in
                                    // progress.
                                    CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp, color = TextBlack)
                                } else if (userSearchQuery.isNotEmpty()) {
                                    IconButton(onClick = { userSearchQuery = "" }) {
                                        Text("x")
                                    }
                                }
                            }
                        )
                        Spacer(modifier = Modifier.height(12.dp))

                        // The no-results message checks the trimmed query length, as the search
                        // effect does.
                        if (userSearchResults.isNotEmpty()) {
                            // weight(1f) lets the results list take the space left inside the
                            // Column's 420 dp height cap and scroll there.
                            LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
                                // Picking a user closes the dialog and runs a thread reload.
                                // Exceptions from that reload are discarded, so nothing is
                                // reported to the user.
                                items(userSearchResults) { user ->
                                    TextButton(onClick = {
                                        showNewChatDialog = false
                                        scope.launch {
                                            withContext(Dispatchers.Main) {
                                                try {
                                                    // Force reload thread list
                                                    fetchCustomerThreads()
                                                } catch (e: Exception) {}
                                            }
                                        }
                                    }) {
                                        // Shows the user's "username" field, or blank text when it
                                        // is missing.
                                        Text(text = user.optString("username", ""), color = TextBlack)
                                    }
                                }
                            }
                        } else if (userSearchQuery.trim().length >= 2 && !isSearchingUsers) {
                            // Shown only once a query is long enough to be searched and no search
                            // is running, so short queries show neither results nor this message.
                            Box(modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp), contentAlignment = Alignment.Center) {
                                Text(
                                    text = if (isRtl) "لا توجد نتائج مطابقة" else "No users found",
                                    fontSize = 13.sp,
                                    color = TextMuted
                                )
                            }
                        }
                    }
                },
                confirmButton = {},
                dismissButton = {
                    TextButton(
                        onClick = { showNewChatDialog = false },
                        enabled = !isStartingSession
                    ) {
                        // Cancel is disabled under the same isStartingSession condition as the
                        // outside-tap dismissal.
                        Text(text = if (isRtl) "إلغاء" else "Cancel", color = TextMuted)
                    }
                }
            )
        }
    }
}
