/*
 * Adds lazy-list rows for the user search results. Each row builds a CustomerMessageItem from the
 * shared search, session, dialog and selected-thread state and renders its Item for that row's
 * index.
 */
package com.peldatix.app.presentation.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.peldatix.app.presentation.seller.SellerMessageThread
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

// One row per user found by the new-chat search
internal fun LazyListScope.userSearchResultItems(
    userSearchResults: MutableState<List<JSONObject>>,
    isStartingSession: MutableState<Boolean>,
    myUserId: Long,
    context: Context,
    isRtl: Boolean,
    coroutineScope: CoroutineScope,
    jwtToken: String,
    showNewChatDialog: MutableState<Boolean>,
    selectedThreadForChat: MutableState<SellerMessageThread?>
) {
    // The row count is read from userSearchResults when this block runs. Each row gets its own
    // CustomerMessageItem over the whole current list plus its index, rather than a single
    // element.
    items(userSearchResults.value.size) { index ->
        with(CustomerMessageItem(
            userSearchResults.value,
            isStartingSession,
            myUserId,
            context,
            isRtl,
            coroutineScope,
            jwtToken,
            showNewChatDialog,
            selectedThreadForChat
        )) { Item(index) }
    }
}
