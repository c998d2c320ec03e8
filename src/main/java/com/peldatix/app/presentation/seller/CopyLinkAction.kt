/*
 * Returns a click handler that copies the store URL to the clipboard as plain text and posts a
 * localized message to the shared toast state.
 */
package com.peldatix.app.presentation.seller

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * If the clipboard service is missing, the copy is skipped, but the toast is still set.
 */
private fun CopyLinkAction(
    context: Context,
    canonicalPublicUrl: String,
    isRtl: Boolean,
    toastMessage: MutableState<String?>
): () -> Unit = {
val clipboard = context.getSystemService(
Context.CLIPBOARD_SERVICE
) as? ClipboardManager

val clip = ClipData.newPlainText(
"PELDATIX Store Link",
canonicalPublicUrl
)

clipboard?.setPrimaryClip(clip)

toastMessage.value = if (isRtl) {
    "تم نسخ رابط المتجر بنجاح! 📋"
} else {
    "Store link copied!"
}
}
