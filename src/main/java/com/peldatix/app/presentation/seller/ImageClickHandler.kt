/*
 * Builds a click action that passes the attached image URL on, doing nothing if the URL or the
 * callback is null.
 */
package com.peldatix.app.presentation.seller

fun imageClickHandler(onImageClick: ((String) -> Unit)?, msg: LiveInstantMessage): () -> Unit = { msg.attachedImageUrl?.let { onImageClick?.invoke(it) } }
