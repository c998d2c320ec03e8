/*
 * Binds the store slug into a no-argument preview click handler.
 */
package com.peldatix.app.presentation.seller

internal fun PreviewStoreAction(
    onPreviewStoreClick: (String) -> Unit,
    canonicalPublicSlug: String
): () -> Unit = {
onPreviewStoreClick(
canonicalPublicSlug
)
}
