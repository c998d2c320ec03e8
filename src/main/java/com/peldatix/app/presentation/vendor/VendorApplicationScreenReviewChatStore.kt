/*
 * Replaces the whole message list in the recent chat state; the loader calls this on the main
 * thread.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal fun VendorApplicationScreenReviewChatStore(
    list: List<JSONObject>,
    recentChatMessages: MutableState<List<JSONObject>>
) {
    recentChatMessages.value = list
}
