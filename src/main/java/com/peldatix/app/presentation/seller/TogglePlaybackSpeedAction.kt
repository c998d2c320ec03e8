/*
 * Wraps an optional playback-speed toggle callback as a click action that does nothing when the
 * callback is null.
 */
package com.peldatix.app.presentation.seller

fun togglePlaybackSpeedAction(
    onTogglePlaybackSpeed: (() -> Unit)?
): () -> Unit = { onTogglePlaybackSpeed?.invoke() }
