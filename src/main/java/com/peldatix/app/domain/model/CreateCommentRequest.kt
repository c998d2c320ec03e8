/*
 * Body of the add-comment call; the video id travels separately.
 */
package com.peldatix.app.domain.model

data class CreateCommentRequest(
    val text: String
)
