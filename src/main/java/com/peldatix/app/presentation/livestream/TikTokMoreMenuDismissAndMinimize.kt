/*
 * Merges two callbacks into one that always dismisses first, then minimizes.
 */
package com.peldatix.app.presentation.livestream

internal fun tikTokMoreMenuDismissAndMinimize(
    onDismiss: () -> Unit,
    onMinimize: () -> Unit
): () -> Unit {
    return {
        onDismiss()
        onMinimize()
    }
}
