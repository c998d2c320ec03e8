package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Reloads only the message threads, without the loading state of a full reload. */
internal fun refreshThreadsSilently(
    coroutineScope: CoroutineScope,
    userId: Long,
    jwtToken: String,
    messageThreads: MutableState<List<SellerMessageThread>>
) {
    coroutineScope.launch {
        val loadedThreads = withContext(Dispatchers.IO) { fetchSellerMessages(userId, jwtToken) }
        applyRefreshedThreads(loadedThreads, messageThreads)
    }
}
