/*
 * Pairs optional reply fields with the message's own non-null content.
 */
package com.peldatix.app.presentation.support

data class ParsedMessage(
    val replyId: String?,
    val replyAuthor: String?,
    val replyContent: String?,
    val actualContent: String
)
