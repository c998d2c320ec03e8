/*
 * Returns one lambda that calls onDismiss, then onShare, in that order.
 */
package com.peldatix.app.presentation.livestream

internal fun tikTokMoreMenuDismissAndShare(
    onDismiss: () -> Unit,
    onShare: () -> Unit
): () -> Unit = {
    onDismiss()
    onShare()
}
