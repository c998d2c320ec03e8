/*
 * Takes incoming chat JSON, ignores messages whose content is blank, and masks profanity in the
 * text. It adds the result to the mini player's comments, using a fixed fallback sender name when
 * userName is missing.
 */
package com.peldatix.app.presentation.livestream

import com.peldatix.app.core.util.LiveChatModerationEngine

import kotlinx.coroutines.flow.FlowCollector

import org.json.JSONObject

internal object ChatMessageCollector : FlowCollector<JSONObject> {
    override suspend fun emit(value: JSONObject) {
        val content = value.optString("content")
        val sender = value.optString("userName", "مشاهد")
        if (content.isNotBlank()) {
            val cleanMsg = LiveChatModerationEngine.maskProfanity(content)
            LiveStreamMiniPlayerManager.addComment(sender, cleanMsg)
        }
    }
}
