package com.peldatix.app.presentation.seller

import android.content.Context
import android.content.Intent

/**
 * Returns a click handler. The text and intent are built only when it runs, so the profile fields
 * are read at click time.
 */
internal fun ShareStoreAction(
    isRtl: Boolean,
    context: Context,
    profile: SellerProfileState,
    canonicalPublicUrl: String
): () -> Unit = {
// Falls back to the seller name when the store has no name yet
val shareText = "شاهد متجر ${profile.storeName.ifBlank { profile.sellerName }} على PELDATIX\n$canonicalPublicUrl"
val sendIntent = Intent().apply {
action = Intent.ACTION_SEND
putExtra(Intent.EXTRA_TEXT, shareText)
type = "text/plain"
}
val shareIntent = Intent.createChooser(sendIntent, if (isRtl) "مشاركة المتجر" else "Share Store")
context.startActivity(shareIntent)
}
